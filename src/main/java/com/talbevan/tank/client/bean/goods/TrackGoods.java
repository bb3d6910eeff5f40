/*
 * Describes a track item as a Goods subclass bound by Simple XML to a trackGoods element. Unlike
 * the tower stats, each speed and timing attribute here is optional, so a missing attribute leaves
 * its float at 0.0 without any error. The constructors follow the tower class: empty creation for
 * the framework, promotion from a plain Goods, and a full copy.
 */
package com.talbevan.tank.client.bean.goods;

import com.talbevan.tank.common.net.bean.goods.Goods;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "trackGoods")
public class TrackGoods extends Goods {

    /**
     * Optional, so when the attribute is absent the value stays 0.0f and callers see a zero speed
     * rather than a parse failure.
     */
    @Attribute(name="maxForwardSpeed", required=false)
    protected float maxForwardSpeed;

    @Attribute(name="maxReverseSpeed", required=false)
    protected float maxReverseSpeed;


    @Attribute(name ="brakesTime", required=false)
    protected float brakesTime;

    @Attribute(name ="turningSpeed", required=false)
    protected float turningSpeed;

    @Attribute(name ="speedReducing", required=false)
    protected float speedReducing;


    public TrackGoods() {

    }

    public TrackGoods(Goods goods) {
        super(goods);
    }

    /**
     * Copies the five track values after the superclass copy, so this list must stay in step with
     * the fields.
     */
    public TrackGoods(TrackGoods trackGoods) {
        super(trackGoods);

        this.maxForwardSpeed = trackGoods.maxForwardSpeed;
        this.maxReverseSpeed = trackGoods.maxReverseSpeed;
        this.brakesTime = trackGoods.brakesTime;
        this.turningSpeed = trackGoods.turningSpeed;
        this.speedReducing = trackGoods.speedReducing;
    }

    public float getBrakesTime() {
        return brakesTime;
    }

    public float getMaxForwardSpeed() {
        return maxForwardSpeed;
    }

    public float getMaxReverseSpeed() {
        return maxReverseSpeed;
    }

    public float getSpeedReducing() {
        return speedReducing;
    }

    public float getTurningSpeed() {
        return turningSpeed;
    }

    public void setBrakesTime(float brakesTime) {
        this.brakesTime = brakesTime;
    }

    public void setMaxForwardSpeed(float maxForwardSpeed) {
        this.maxForwardSpeed = maxForwardSpeed;
    }

    public void setMaxReverseSpeed(float maxReverseSpeed) {
        this.maxReverseSpeed = maxReverseSpeed;
    }

    public void setSpeedReducing(float speedReducing) {
        this.speedReducing = speedReducing;
    }

    public void setTurningSpeed(float turningSpeed) {
        this.turningSpeed = turningSpeed;
    }

    @Override
    public String toString() {
        // Prints the inherited ship identifier as tankID, followed by each of the five track
        // values.
        return "\n" + "BIZON TrackGoods{" +
                "tankID=" + shipID +
                "maxForwardSpeed=" + maxForwardSpeed +
                ", maxReverseSpeed=" + maxReverseSpeed +
                ", brakesTime=" + brakesTime +
                ", turningSpeed=" + turningSpeed +
                ", speedReducing=" + speedReducing +
                '}';
    }
}
