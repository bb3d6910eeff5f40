/*
 * Carries one shot record: the four boxed getters for cannon, shot, volley and shot time satisfy
 * VerifiableShot, while object id, sub-type and module group sit alongside them. Every field is
 * tagged with a Member id, and the ids 1 to 7 are each used once, in an order unrelated to the
 * order the fields are declared in.
 */
package com.talbevan.tank.common.net.bean.game.shoot;

import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Entity
@Protocol(version = ProtocolVersion.START)
public class UsedAbilities implements VerifiableShot {
    /**
     * Boxed Integer, so it stays null until setCannonId is called, and a caller unboxing
     * getCannonId() to int would throw NullPointerException.
     */
    @Member(id = 3, type = Integer.class)
    private Integer cannonId;

    @Member(id = 7, type = Integer.class)
    private Integer moduleGroup;

    /**
     * Primitive, unlike most fields here, so it reads 0 rather than null when never set.
     */
    @Member(id = 1, type = long.class)
    private long objectId;

    @Member(id = 5, type = Integer.class)
    private Integer shotId;

    /**
     * Stays null until setShotTime runs, which keeps an unset time distinct from a time of 0.
     */
    @Member(id = 6, type = Long.class)
    private Long shotTime;

    @Member(id = 2, type = int.class)
    private int subType;

    @Member(id = 4, type = Integer.class)
    private Integer volleyId;


    public UsedAbilities() {
    }

    @Override
    public Integer getCannonId() {
        return this.cannonId;
    }

    public Integer getModuleGroup() {
        return this.moduleGroup;
    }

    public long getObjectId() {
        return this.objectId;
    }

    @Override
    public Integer getShotId() {
        return this.shotId;
    }

    @Override
    public Long getShotTime() {
        return this.shotTime;
    }

    public int getSubType() {
        return this.subType;
    }

    @Override
    public Integer getVolleyId() {
        return this.volleyId;
    }

    public void setCannonId(Integer cannonId) {
        this.cannonId = cannonId;
    }

    public void setModuleGroup(Integer moduleGroup) {
        this.moduleGroup = moduleGroup;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public void setShotId(Integer shotId) {
        this.shotId = shotId;
    }

    public void setShotTime(Long shotTime) {
        this.shotTime = shotTime;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setVolleyId(Integer volleyId) {
        this.volleyId = volleyId;
    }
}
