/*
 * The base for award definitions, whose title, description, icon path, subtype, active flag and
 * modification time map to required Simple XML attributes under short names. Fields without
 * @Attribute, namely titleID, descriptionID, modifiedTime, awardType and silverReward, are neither
 * read from nor written to XML and must be set in code. The copy constructor copies the Entity
 * part through super and then each field. CommonAwardItem fixes the award type to COMMON.
 */
package com.talbevan.tank.common.net.bean.award;

import com.talbevan.tank.common.persistance.Entity;

import java.util.Date;

import org.simpleframework.xml.Attribute;

public abstract class AbstractAwardItem extends Entity {
    /**
     * Simple XML fails to read an element that lacks any attribute marked required=true.
     */
    @Attribute(name="t", required=true)
    protected String title;
    @Attribute(name="d", required=true)
    protected String description;
    protected long titleID;
    protected long descriptionID;
    @Attribute(name="pi", required=true)
    protected String pathIcon;
    @Attribute(name="st", required=true)
    protected int subtype;
    @Attribute(name="a", required=true)
    protected boolean active;
    /**
     * The boxed modification time under "mtl" is separate from the Date in modifiedTime; this
     * class never keeps the two in step.
     */
    @Attribute(name="mtl", required=true)
    protected Long modifiedTimeL;
    protected Date modifiedTime;
    protected AwardType awardType;

    /**
     * The only optional attribute; it is private, so subclasses reach it through the accessors.
     */
    @Attribute(name = "id", required = false)
    private long goodsID;

    protected int silverReward;

    public AbstractAwardItem(){
    }

    /**
     * Sets only the award type; every other field keeps its default until set.
     */
    public AbstractAwardItem(AwardType awardType){
        this.awardType = awardType;
    }

    /**
     * Strings, the boxed Long and the Date are shared by reference with the source, not
     * duplicated.
     */
    public AbstractAwardItem(AbstractAwardItem other) {
        super(other);

        this.title = other.title;
        this.description = other.description;
        this.titleID = other.titleID;
        this.descriptionID = other.descriptionID;
        this.pathIcon = other.pathIcon;
        this.subtype = other.subtype;
        this.active = other.active;
        this.modifiedTimeL = other.modifiedTimeL;
        this.modifiedTime = other.modifiedTime;
        this.awardType = other.awardType;
        this.goodsID = other.id;
        this.silverReward = other.silverReward;
    }

    public AwardType getAwardType() {
        return awardType;
    }

    public String getDescription() {
        return description;
    }

    public long getDescriptionID() {
        return descriptionID;
    }

    public long getGoodsID() {
        return goodsID;
    }

    public Date getModifiedTime() {
        return modifiedTime;
    }

    public Long getModifiedTimeL() {
        return modifiedTimeL;
    }

    public String getPathIcon() {
        return pathIcon;
    }

    public int getSilverReward() {
        return silverReward;
    }

    public int getSubtype() {
        return subtype;
    }

    public String getTitle() {
        return title;
    }

    public long getTitleID() {
        return titleID;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setAwardType(AwardType awardType) {
        this.awardType = awardType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionID(long descriptionID) {
        this.descriptionID = descriptionID;
    }

    public void setGoodsID(long goodsID) {
        this.goodsID = goodsID;
    }

    public void setModifiedTime(Date modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setModifiedTimeL(Long modifiedTimeL) {
        this.modifiedTimeL = modifiedTimeL;
    }

    public void setPathIcon(String pathIcon) {
        this.pathIcon = pathIcon;
    }

    public void setSilverReward(int silverReward) {
        this.silverReward = silverReward;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleID(long titleID) {
        this.titleID = titleID;
    }

    /**
     * Leaves out goodsID and both modification times, and appends Entity's own string form.
     */
    @Override
    public String toString() {
        return "AbstractAwardItem{" +
                "title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", titleID=" + titleID +
                ", descriptionID=" + descriptionID +
                ", pathIcon='" + pathIcon + '\'' +
                ", subtype=" + subtype +
                ", silverReward=" + silverReward +
                ", active=" + active +
                ", awardType=" + awardType +
                "} " + super.toString();
    }
}
