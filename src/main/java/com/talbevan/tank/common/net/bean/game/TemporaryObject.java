/*
 * Describes a short-lived object in the game world. It holds an id, an integer x, y, z position, a
 * live time, a TemporaryType kind, a free text value and an optional id of a moving object. Its
 * public fields are serialized under member ids 1 to 8.
 */
package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Protocol(version = ProtocolVersion.START)
public class TemporaryObject {
    @Member(id = 1, type = Long.class)
    public Long tid;
    @Member(id = 2, type = int.class)
    public int x;
    @Member(id = 3, type = int.class)
    public int y;
    @Member(id = 4, type = int.class)
    public int z;
    @Member(id = 5, type = long.class)
    public long liveTime;
    @Member(id = 6, type = TemporaryType.class)
    public TemporaryType type;
    @Member(id = 7, type = String.class)
    public String value;
    @Member(id = 8, type = Long.class)
    public Long idMovingObject;


    public TemporaryObject() {
    }

    /**
     * Copies field by field. Because Long, String and enum values are immutable, the copy shares
     * nothing changeable with old. A null old throws NullPointerException.
     */
    public TemporaryObject(TemporaryObject old) {
        this.tid = old.tid;
        this.x = old.x;
        this.y = old.y;
        this.z = old.z;
        this.liveTime = old.liveTime;
        this.type = old.type;
        this.value = old.value;
        this.idMovingObject = old.idMovingObject;
    }

    @Override
    public String toString() {
        return "TemporaryObject{" +
                "tid=" + tid +
                ", x=" + x +
                ", y=" + y +
                ", z=" + z +
                ", liveTime=" + liveTime +
                ", type=" + type +
                ", value='" + value + '\'' +
                ", idMovingObject=" + idMovingObject +
                '}';
    }
}
