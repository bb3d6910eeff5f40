/*
 * Holds one entry of GameMovingObject's hitUnits list: a time, an angle and an id. Each is a
 * primitive that starts at 0, and they carry the @Member ids time=1, angle=2 and
 * hitUnitResponseID=3.
 */
package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Entity
@Protocol(version = ProtocolVersion.START)
public class HitUnitResponse {

    @Member(id = 2, type = float.class)
    private float angle;
    @Member(id = 3, type = long.class)
    private long hitUnitResponseID;
    @Member(id = 1, type = long.class)
    private long time;

    public float getAngle() {
        return angle;
    }

    public long getHitUnitResponseID() {
        return hitUnitResponseID;
    }

    public long getTime() {
        return time;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setHitUnitResponseID(long hitUnitResponseID) {
        this.hitUnitResponseID = hitUnitResponseID;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Prints hitUnitResponseID under the shorter label id, so a value of 42 shows as id=42.
     */
    @Override
    public String toString() {
        return "HitUnitResponse{" +
                "time=" + time +
                ", angle=" + angle +
                ", id=" + hitUnitResponseID +
                '}';
    }
}
