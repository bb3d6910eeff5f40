/*
 * Describes one cannon's firing and aiming parameters: damage, armor piercing with separate
 * premium values, fire and charge timing, spread and vertical angle limits, and turn speeds. It
 * also holds projectile velocity, gravity and trajectory, plus ids, shot counters and positions.
 * It has only plain accessors, which store values without checking them, so pairs such as
 * minVerticalAngle and maxVerticalAngle are not kept in order here. It is tagged with the START
 * protocol version and is carried inside CannonDataDTO.
 */
package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;
import com.talbevan.tank.common.types.CannonTrajectory;

import java.util.List;

@Entity
@Protocol(version = ProtocolVersion.START)
public class CannonInfo {

    private int accuracy;
    /**
     * Protected fields like this one can be read and written directly by subclasses and by any
     * class in this package, bypassing the setter; the private fields can be reached only through
     * the accessors.
     */
    protected float armorPiercing;
    protected float armorPiercingDampingStartCoefficient;
    /**
     * Each armor-piercing value has a Premium twin; the two are independent fields, and setting
     * one leaves the other untouched.
     */
    protected float armorPiercingDampingStartCoefficientPremium;
    protected float armorPiercingPremium;
    private int cannonInfoId;
    /**
     * Null until setCannonPositions is called; the getter returns the same list object that was
     * stored.
     */
    private List<CannonGoodsPosition> cannonPositions;
    private int chargeTime;
    private int count;
    private int damage;
    /**
     * Boxed Float, so it may be null where the primitive floats default to 0.0; unboxing it while
     * null throws a NullPointerException.
     */
    protected Float dilationSpeed;
    private int endAngle;
    /**
     * A short, so the stored value must fit in -32768..32767. setFireRate takes a short, so
     * callers holding an int must cast, which drops the high bits: 40000 becomes -25536.
     */
    protected short fireRate;
    protected float gravity;
    protected float horizontalAngleVelocity;
    private long lastShotTime;
    protected float maxSpreadAngle;
    protected float maxVerticalAngle;
    protected float minArmorPiercingCoefficient;
    protected float minArmorPiercingCoefficientPremium;
    protected float minSpreadAngle;
    protected float minVerticalAngle;
    protected float radius;
    private int range;
    protected float reductionSpeed;
    /**
     * serverShotCount and shotCount are separate shorts; no accessor updates one from the other.
     */
    protected short serverShotCount;
    private short shotCount;
    protected float shotSpreadFactor;
    private int startAngle;
    /**
     * Enum reference with no default assigned, so it is null until setTrajectory is called.
     */
    protected CannonTrajectory trajectory;
    private int type;
    protected float velocity;
    protected float verticalAngleVelocity;
    /**
     * The second boxed Float here; it follows the same null rule as dilationSpeed.
     */
    protected Float verticalSpreadFactor;
    private int volleyId;

    /**
     * Leaves every field at its Java default: numbers at 0, and references at null, including the
     * list, the enum and both Float fields.
     */
    public CannonInfo() {

    }

    public int getAccuracy() {
        return accuracy;
    }

    public float getArmorPiercing() {
        return armorPiercing;
    }

    public float getArmorPiercingDampingStartCoefficient() {
        return armorPiercingDampingStartCoefficient;
    }

    public float getArmorPiercingDampingStartCoefficientPremium() {
        return armorPiercingDampingStartCoefficientPremium;
    }

    public float getArmorPiercingPremium() {
        return armorPiercingPremium;
    }

    public int getCannonInfoId() {
        return cannonInfoId;
    }

    public List<CannonGoodsPosition> getCannonPositions() {
        return cannonPositions;
    }

    public int getChargeTime() {
        return chargeTime;
    }

    public int getCount() {
        return count;
    }

    public int getDamage() {
        return damage;
    }

    /**
     * May return null, so check it before assigning it to a float.
     */
    public Float getDilationSpeed() {
        return dilationSpeed;
    }

    public int getEndAngle() {
        return endAngle;
    }

    public short getFireRate() {
        return fireRate;
    }

    public float getGravity() {
        return gravity;
    }

    public float getHorizontalAngleVelocity() {
        return horizontalAngleVelocity;
    }

    public long getLastShotTime() {
        return lastShotTime;
    }

    public float getMaxSpreadAngle() {
        return maxSpreadAngle;
    }

    public float getMaxVerticalAngle() {
        return maxVerticalAngle;
    }

    public float getMinArmorPiercingCoefficient() {
        return minArmorPiercingCoefficient;
    }

    public float getMinArmorPiercingCoefficientPremium() {
        return minArmorPiercingCoefficientPremium;
    }

    public float getMinSpreadAngle() {
        return minSpreadAngle;
    }

    public float getMinVerticalAngle() {
        return minVerticalAngle;
    }

    public float getRadius() {
        return radius;
    }

    public int getRange() {
        return range;
    }

    public float getReductionSpeed() {
        return reductionSpeed;
    }

    public short getServerShotCount() {
        return serverShotCount;
    }

    public short getShotCount() {
        return shotCount;
    }

    public float getShotSpreadFactor() {
        return shotSpreadFactor;
    }

    public int getStartAngle() {
        return startAngle;
    }

    public CannonTrajectory getTrajectory() {
        return trajectory;
    }

    public int getType() {
        return type;
    }

    public float getVelocity() {
        return velocity;
    }

    public float getVerticalAngleVelocity() {
        return verticalAngleVelocity;
    }

    /**
     * May return null, the same as getDilationSpeed.
     */
    public Float getVerticalSpreadFactor() {
        return verticalSpreadFactor;
    }

    public int getVolleyId() {
        return volleyId;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public void setArmorPiercing(float armorPiercing) {
        this.armorPiercing = armorPiercing;
    }

    public void setArmorPiercingDampingStartCoefficient(float armorPiercingDampingStartCoefficient) {
        this.armorPiercingDampingStartCoefficient = armorPiercingDampingStartCoefficient;
    }

    public void setArmorPiercingDampingStartCoefficientPremium(float armorPiercingDampingStartCoefficientPremium) {
        this.armorPiercingDampingStartCoefficientPremium = armorPiercingDampingStartCoefficientPremium;
    }

    public void setArmorPiercingPremium(float armorPiercingPremium) {
        this.armorPiercingPremium = armorPiercingPremium;
    }

    public void setCannonInfoId(int cannonInfoId) {
        this.cannonInfoId = cannonInfoId;
    }

    /**
     * Stores the given list reference without copying, so later edits by the caller show through
     * getCannonPositions.
     */
    public void setCannonPositions(List<CannonGoodsPosition> cannonPositions) {
        this.cannonPositions = cannonPositions;
    }

    public void setChargeTime(int chargeTime) {
        this.chargeTime = chargeTime;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDamage(int damage) {
        this.damage = damage;
    }

    public void setDilationSpeed(Float dilationSpeed) {
        this.dilationSpeed = dilationSpeed;
    }

    public void setEndAngle(int endAngle) {
        this.endAngle = endAngle;
    }

    public void setFireRate(short fireRate) {
        this.fireRate = fireRate;
    }

    public void setGravity(float gravity) {
        this.gravity = gravity;
    }

    public void setHorizontalAngleVelocity(float horizontalAngleVelocity) {
        this.horizontalAngleVelocity = horizontalAngleVelocity;
    }

    public void setLastShotTime(long lastShotTime) {
        this.lastShotTime = lastShotTime;
    }

    public void setMaxSpreadAngle(float maxSpreadAngle) {
        this.maxSpreadAngle = maxSpreadAngle;
    }

    /**
     * Nothing here keeps this at or above minVerticalAngle, and the same holds for the spread
     * angle pair; callers must keep each pair ordered.
     */
    public void setMaxVerticalAngle(float maxVerticalAngle) {
        this.maxVerticalAngle = maxVerticalAngle;
    }

    public void setMinArmorPiercingCoefficient(float minArmorPiercingCoefficient) {
        this.minArmorPiercingCoefficient = minArmorPiercingCoefficient;
    }

    public void setMinArmorPiercingCoefficientPremium(float minArmorPiercingCoefficientPremium) {
        this.minArmorPiercingCoefficientPremium = minArmorPiercingCoefficientPremium;
    }

    public void setMinSpreadAngle(float minSpreadAngle) {
        this.minSpreadAngle = minSpreadAngle;
    }

    public void setMinVerticalAngle(float minVerticalAngle) {
        this.minVerticalAngle = minVerticalAngle;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public void setReductionSpeed(float reductionSpeed) {
        this.reductionSpeed = reductionSpeed;
    }

    public void setServerShotCount(short serverShotCount) {
        this.serverShotCount = serverShotCount;
    }

    /**
     * Counts are shorts; a caller incrementing past 32767 wraps to -32768 before this setter sees
     * the value.
     */
    public void setShotCount(short shotCount) {
        this.shotCount = shotCount;
    }

    public void setShotSpreadFactor(float shotSpreadFactor) {
        this.shotSpreadFactor = shotSpreadFactor;
    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
    }

    /**
     * Accepts null; no default trajectory is substituted.
     */
    public void setTrajectory(CannonTrajectory trajectory) {
        this.trajectory = trajectory;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVelocity(float velocity) {
        this.velocity = velocity;
    }

    public void setVerticalAngleVelocity(float verticalAngleVelocity) {
        this.verticalAngleVelocity = verticalAngleVelocity;
    }

    /**
     * Accepts null, which clears the value back to its unset state.
     */
    public void setVerticalSpreadFactor(Float verticalSpreadFactor) {
        this.verticalSpreadFactor = verticalSpreadFactor;
    }

    public void setVolleyId(int volleyId) {
        this.volleyId = volleyId;
    }
}
