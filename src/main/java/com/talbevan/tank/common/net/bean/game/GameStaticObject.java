/*
 * Describes one placed static object: an id, integer position and rotation on three axes, float
 * scale on three axes, the model names it uses, a transparency radius, a generation time and a
 * remove flag. Each field has a @Member id and type, and the accessors only store and return
 * values, so every field stays null until set.
 */
package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.util.List;

@Entity
@Protocol(version = ProtocolVersion.START)
public class GameStaticObject {
    /**
     * Member ids run 1 to 14, each used once; the position ids are X=2, Z=3, Y=4, so Z comes
     * before Y in the numbering, and toString prints them in that same order.
     */
    @Member(id = 10, type = Long.class)
    private Long generationTime;
    /**
     * For this list the annotation names the element type String, not List.
     */
    @Member(id = 8, type = String.class)
    private List<String> models;
    /**
     * Position and rotation are Integer while scale is Float, so fractional positions or angles
     * cannot be stored here; a position of 12.7 must be rounded or truncated by the caller before
     * setPosX.
     */
    @Member(id = 2, type = Integer.class)
    private Integer posX;
    @Member(id = 4, type = Integer.class)
    private Integer posY;
    @Member(id = 3, type = Integer.class)
    private Integer posZ;
    /**
     * remove is a Boolean that is null until set, so code that unboxes getRemove() must check for
     * null first.
     */
    @Member(id = 9, type = Boolean.class)
    private Boolean remove;
    @Member(id = 5, type = Integer.class)
    private Integer rotationX;
    @Member(id = 6, type = Integer.class)
    private Integer rotationY;
    @Member(id = 7, type = Integer.class)
    private Integer rotationZ;
    @Member(id = 11, type = Float.class)
    private Float scaleX;
    @Member(id = 12, type = Float.class)
    private Float scaleY;
    @Member(id = 13, type = Float.class)
    private Float scaleZ;
    @Member(id = 1, type = Long.class)
    private Long sid;
    @Member(id = 14, type = Float.class)
    private Float transparentRadius;

    public Long getGenerationTime() {
        return generationTime;
    }

    public List<String> getModels() {
        return models;
    }

    public Integer getPosX() {
        return posX;
    }

    public Integer getPosY() {
        return posY;
    }

    public Integer getPosZ() {
        return posZ;
    }

    public Boolean getRemove() {
        return remove;
    }

    public Integer getRotationX() {
        return rotationX;
    }

    public Integer getRotationY() {
        return rotationY;
    }

    public Integer getRotationZ() {
        return rotationZ;
    }

    public Float getScaleX() {
        return scaleX;
    }

    public Float getScaleY() {
        return scaleY;
    }

    public Float getScaleZ() {
        return scaleZ;
    }

    public Long getSid() {
        return sid;
    }

    public Float getTransparentRadius() {
        return transparentRadius;
    }

    public void setGenerationTime(Long generationTime) {
        this.generationTime = generationTime;
    }

    public void setModels(List<String> models) {
        this.models = models;
    }

    public void setPosX(Integer posX) {
        this.posX = posX;
    }

    public void setPosY(Integer posY) {
        this.posY = posY;
    }

    public void setPosZ(Integer posZ) {
        this.posZ = posZ;
    }

    public void setRemove(Boolean remove) {
        this.remove = remove;
    }

    public void setRotationX(Integer rotationX) {
        this.rotationX = rotationX;
    }

    public void setRotationY(Integer rotationY) {
        this.rotationY = rotationY;
    }

    public void setRotationZ(Integer rotationZ) {
        this.rotationZ = rotationZ;
    }

    public void setScaleX(Float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(Float scaleY) {
        this.scaleY = scaleY;
    }

    public void setScaleZ(Float scaleZ) {
        this.scaleZ = scaleZ;
    }

    public void setSid(Long sid) {
        this.sid = sid;
    }

    public void setTransparentRadius(Float transparentRadius) {
        this.transparentRadius = transparentRadius;
    }

    /**
     * Labels sid as "id" and leaves out generationTime, the three scales and transparentRadius, so
     * two objects that differ only in those print the same.
     */
    @Override
    public String toString() {
        return "GameStaticObject{" +
                "id=" + sid +
                ", posX=" + posX +
                ", posZ=" + posZ +
                ", posY=" + posY +
                ", rotationX=" + rotationX +
                ", rotationY=" + rotationY +
                ", rotationZ=" + rotationZ +
                ", models=" + models +
                ", remove=" + remove +
                '}';
    }
}
