/*
 * Describes one kind of cannon ammunition and its remaining stock for the Ammo interface. It holds
 * a count that decCount spends and isOver checks, a damage coefficient, armor piercing, priority,
 * sub-type and display data. The gravity and shot impulse scalers are fixed at 1 here, while
 * CannonBallInfo_V32 returns a stored gravity scaler. @RegisterAlso also names CannonBallInfo_V20,
 * which V32 extends.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.bean.game.statistic.CannonBallInfo_V20;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;
import com.talbevan.tank.common.net.kryo.RegisterAlso;
import com.talbevan.tank.common.shoot.Ammo;

@Protocol(version = ProtocolVersion.START)
@RegisterAlso(CannonBallInfo_V20.class)
public class CannonBallInfo implements Ammo {

    private int count;
    private float damageCoef;
    protected float armorPiercing;
    private String title;
    private String pictureId;
    private int subType;
    private float velocityFactor;
    private int traceColor;
    protected int priority;

    public float getArmorPiercing() {
        return armorPiercing;
    }

    /**
     * Spends one round only while count is positive and reports whether it did. For example, 1
     * becomes 0 and the call returns true, then the next call returns false and leaves count at 0.
     */
    @Override
    public boolean decCount() {
        if (count> 0) {
            count--;
            return true;
        } else return  false;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public float getDamageCoef() {
        return damageCoef;
    }

    /**
     * Always 1 here, and CannonBallInfo_V32 overrides it with a stored value.
     */
    @Override
    public float getGravityScaler() {
        return 1f;
    }

    public String getPictureId() {
        return pictureId;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public float getShootImpulseScaler() {
        return 1f;
    }

    @Override
    public int getSubType() {
        return subType;
    }

    public String getTitle() {
        return title;
    }

    public int getTraceColor() {
        return traceColor;
    }

    public float getVelocityFactor() {
        return velocityFactor;
    }

    /**
     * True only when count is exactly 0. A negative count set through setCount reads as not over,
     * while decCount still refuses to lower it.
     */
    @Override
    public boolean isOver() {
        return count==0;
    }

    public void setArmorPiercing(float armorPiercing) {
        this.armorPiercing = armorPiercing;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDamageCoef(float damageCoef) {
        this.damageCoef = damageCoef;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTraceColor(int traceColor) {
        this.traceColor = traceColor;
    }

    public void setVelocityFactor(float velocityFactor) {
        this.velocityFactor = velocityFactor;
    }

    @Override
    public String toString() {
        return "CannonBallInfo{" +
                "count=" + count +
                ", damageCoef=" + damageCoef +
                ", title='" + title + '\'' +
                ", pictureId='" + pictureId + '\'' +
                ", subType=" + subType +
                ", velocityFactor=" + velocityFactor +
                ", traceColor=" + traceColor +
                ", armorPiercing=" + armorPiercing +
                '}';
    }

    /**
     * Does nothing, so count and the other fields keep their values when reset is invoked.
     */
    @Override
    public void reset() {

    }
}
