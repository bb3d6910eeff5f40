/*
 * Holds a tank's position as three shorts, the left and right track velocities as shorts, and one
 * 64-bit rawData value whose layout this class does not interpret. Each field has an @Member id
 * from 1 to 6: posX, posY and posZ take 1 to 3, the track velocities 4 and 5, and rawData 6.
 */
package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Entity
@Protocol(version = ProtocolVersion.START)
public class CompressedTankData {

    /**
     * The ids do not follow the declaration order, which is alphabetical; keep each id tied to its
     * field when adding or reordering fields.
     */
    @Member(id = 4, type = short.class)
    private short leftTrackVelocity;
    @Member(id = 1, type = short.class)
    private short posX;
    @Member(id = 2, type = short.class)
    private short posY;
    @Member(id = 3, type = short.class)
    private short posZ;
    @Member(id = 6, type = long.class)
    private long rawData;
    @Member(id = 5, type = short.class)
    private short rightTrackVelocity;

    public CompressedTankData() {

    }

    public short getLeftTrackVelocity() {
        return leftTrackVelocity;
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

    public long getRawData() {
        return rawData;
    }

    public short getRightTrackVelocity() {
        return rightTrackVelocity;
    }

    public void setLeftTrackVelocity(short leftTrackVelocity) {
        this.leftTrackVelocity = leftTrackVelocity;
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

    public void setRawData(long rawData) {
        this.rawData = rawData;
    }

    public void setRightTrackVelocity(short rightTrackVelocity) {
        this.rightTrackVelocity = rightTrackVelocity;
    }
}
