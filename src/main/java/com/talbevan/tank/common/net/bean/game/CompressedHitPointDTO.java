/*
 * Records one hit point as SteppedData: position and angle on three axes as 16-bit shorts, a tank
 * id as a byte, a target id as an int and a HitPointType. The fields are plain storage with no
 * packing logic here. visibilityCluster returns 0, so unlike CritIconDTO the tank id does not
 * choose the cluster.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.START)
public class CompressedHitPointDTO implements SteppedData {

    /**
     * Shorts limit each component to -32768..32767; a caller casting a larger int loses the high
     * bits.
     */
    private short angX;
    private short angY;
    private short angZ;
    private short posX;
    private short posY;
    private short posZ;
    private byte stepOffset;
    /**
     * A byte, so ids range from -128 to 127; this id is separate from targetId, which is a full
     * int.
     */
    private byte tankId;
    private int targetId;
    /**
     * Null until setType is called.
     */
    private HitPointType type;

    public CompressedHitPointDTO() {
    }

    public short getAngX() {
        return angX;
    }

    public short getAngY() {
        return angY;
    }

    public short getAngZ() {
        return angZ;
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

    @Override
    public byte getStepOffset() {
        return stepOffset;
    }

    public byte getTankId() {
        return tankId;
    }

    public int getTargetId() {
        return targetId;
    }

    public HitPointType getType() {
        return type;
    }

    public void setAngX(short angX) {
        this.angX = angX;
    }

    public void setAngY(short angY) {
        this.angY = angY;
    }

    public void setAngZ(short angZ) {
        this.angZ = angZ;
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

    @Override
    public void setStepOffset(byte stepOffset) {
        this.stepOffset = stepOffset;
    }

    public void setTankId(byte tankId) {
        this.tankId = tankId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public void setType(HitPointType type) {
        this.type = type;
    }

    @Override
    public byte visibilityCluster() {
        return 0;
    }
}
