/*
 * A SteppedData record of one hit location: a tank id, two type bytes, a position held in three
 * shorts and a radius byte. It is tagged with protocol version V_39 rather than START like the
 * other types here, and visibilityCluster puts every instance in cluster 0.
 */
package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Entity
@Protocol(version = ProtocolVersion.V_39)
public class HitFactDTO implements SteppedData {

    private byte ballType;
    /**
     * Each coordinate is a short, spanning -32768 to 32767, and no conversion from other units
     * happens in this class.
     */
    private short posX;
    private short posY;
    private short posZ;
    /**
     * radius is a signed byte, so values above 127 do not fit; a cast of 200 reads back as -56.
     */
    private byte radius;
    private byte stepOffset;
    private byte tankId;
    private byte type;

    public byte getBallType() {
        return ballType;
    }

    public short getPosX() {
        return posX;
    }

    public short getPosY() {
        return posY;
    }

    public short getPosZ() {
        return posZ;
    }

    public byte getRadius() {
        return radius;
    }

    @Override
    public byte getStepOffset() {
        return stepOffset;
    }

    public byte getTankId() {
        return tankId;
    }

    public byte getType() {
        return type;
    }

    public void setBallType(byte ballType) {
        this.ballType = ballType;
    }

    public void setPosX(short posX) {
        this.posX = posX;
    }

    public void setPosY(short posY) {
        this.posY = posY;
    }

    public void setPosZ(short posZ) {
        this.posZ = posZ;
    }

    public void setRadius(byte radius) {
        this.radius = radius;
    }

    @Override
    public void setStepOffset(byte stepOffset) {
        this.stepOffset = stepOffset;
    }

    public void setTankId(byte tankId) {
        this.tankId = tankId;
    }

    public void setType(byte type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "HitPointDTO{" +
                ", creationStep=" + stepOffset +
                '}';
    }

    @Override
    public byte visibilityCluster() {
        return 0;
    }
}
