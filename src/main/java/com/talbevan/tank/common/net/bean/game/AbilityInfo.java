/*
 * Carries the settings of one ability, from display data such as picture and title, through firing
 * parameters such as range, ball radius, shell velocity and spread radii, to ids and an optional
 * CannonInfo. Fields are public and also have getters and setters. Each field is tagged with
 * @Member, giving its type and a numeric id, and the class is tagged @Entity with
 * @Protocol(version = ProtocolVersion.START). Apart from incAndGetVolleyId, every method only
 * reads or assigns a single field.
 */
package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;
import com.talbevan.tank.common.types.AbilityType;
import com.talbevan.tank.common.types.BallType;

@Entity
@Protocol(version = ProtocolVersion.START)
public class AbilityInfo {

    /**
     * Member ids don't follow declaration order: picture has id 2, while subType, declared next,
     * has id 1. Ids 1 to 18 each appear once in this class.
     */
    @Member(type = String.class, id = 2)
    public String picture;

    @Member(type = int.class, id = 1)
    public int subType;

    @Member(type = int.class, id = 3)
    public int count;

    @Member(type = boolean.class, id = 4)
    public boolean needTarget;

    @Member(type = AbilityType.class, id = 6)
    public AbilityType abilityType;

    @Member(type = String.class, id = 5)
    public String title;

    @Member(type = int.class, id = 7)
    public int rechargeTime;

    @Member(type = int.class, id = 8)
    public int range;

    @Member(type = BallType.class, id = 9)
    public BallType ballType;

    @Member(type = int.class, id = 10)
    public int ballRadius;

    /**
     * The Float and Integer members are boxed and stay null until set, while the int and boolean
     * members default to 0 and false.
     */
    @Member(type = Float.class, id = 11)
    public Float shellVelocity;

    @Member(type = Float.class, id = 12)
    public Float minSpreadRadius;

    @Member(type = Float.class, id = 13)
    public Float maxSpreadRadius;

    /**
     * Here too the id order differs from the field order: sightReductionSpeed takes 15 and
     * sightSpeed below it takes 14.
     */
    @Member(type = Float.class, id = 15)
    public Float sightReductionSpeed;

    @Member(type = Float.class, id = 14)
    public Float sightSpeed;

    /**
     * Both ids are boxed Integers, and volleyId is the counter that incAndGetVolleyId advances.
     */
    @Member(type = Integer.class, id = 16)
    public Integer abilityInfoId;

    @Member(type = Integer.class, id = 17)
    public Integer volleyId;

    @Member(type = CannonInfo.class, id = 18)
    public CannonInfo cannonInfo;

    public Integer getAbilityInfoId() {
        return abilityInfoId;
    }

    public AbilityType getAbilityType() {
        return abilityType;
    }

    public int getBallRadius() {
        return ballRadius;
    }

    public BallType getBallType() {
        return ballType;
    }

    public CannonInfo getCannonInfo() {
        return cannonInfo;
    }

    public int getCount() {
        return count;
    }

    public Float getMaxSpreadRadius() {
        return maxSpreadRadius;
    }

    public Float getMinSpreadRadius() {
        return minSpreadRadius;
    }

    public String getPicture() {
        return picture;
    }

    public int getRange() {
        return range;
    }

    public int getRechargeTime() {
        return rechargeTime;
    }

    public Float getShellVelocity() {
        return shellVelocity;
    }

    public Float getSightReductionSpeed() {
        return sightReductionSpeed;
    }

    public Float getSightSpeed() {
        return sightSpeed;
    }

    public int getSubType() {
        return subType;
    }

    public String getTitle() {
        return title;
    }

    public Integer getVolleyId() {
        return volleyId;
    }

    /**
     * Pre-increments volleyId and returns the new value, so 4 becomes 5 and 5 is returned, with
     * the result boxed back into the field. volleyId must be non-null before the call, because the
     * increment unboxes it and a null would throw NullPointerException. At Integer.MAX_VALUE the
     * increment wraps to Integer.MIN_VALUE.
     */
    public int incAndGetVolleyId() {
        return ++volleyId;
    }

    public boolean isNeedTarget() {
        return needTarget;
    }

    public void setAbilityInfoId(Integer abilityInfoId) {
        this.abilityInfoId = abilityInfoId;
    }

    public void setAbilityType(AbilityType abilityType) {
        this.abilityType = abilityType;
    }

    public void setBallRadius(int ballRadius) {
        this.ballRadius = ballRadius;
    }

    public void setBallType(BallType ballType) {
        this.ballType = ballType;
    }

    public void setCannonInfo(CannonInfo cannonInfo) {
        this.cannonInfo = cannonInfo;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMaxSpreadRadius(Float maxSpreadRadius) {
        this.maxSpreadRadius = maxSpreadRadius;
    }

    public void setMinSpreadRadius(Float minSpreadRadius) {
        this.minSpreadRadius = minSpreadRadius;
    }

    public void setNeedTarget(boolean needTarget) {
        this.needTarget = needTarget;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public void setRechargeTime(int rechargeTime) {
        this.rechargeTime = rechargeTime;
    }

    public void setShellVelocity(Float shellVelocity) {
        this.shellVelocity = shellVelocity;
    }

    public void setSightReductionSpeed(Float sightReductionSpeed) {
        this.sightReductionSpeed = sightReductionSpeed;
    }

    public void setSightSpeed(Float sightSpeed) {
        this.sightSpeed = sightSpeed;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVolleyId(Integer volleyId) {
        this.volleyId = volleyId;
    }

    @Override
    public String toString() {
        // Shows only picture and subType, and leaves the other fields out of the string.
        return "AbilityInfo{" + "picture='" + picture + '\'' + ", subType=" + subType + '}';
    }
}
