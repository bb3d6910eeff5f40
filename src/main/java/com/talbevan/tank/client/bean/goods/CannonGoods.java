/*
 * Describes a tank cannon by extending the market CannonGoods, which has the same simple name, so
 * the parent has to be fully qualified. It adds turret angle limits, rotation speeds, ballistic
 * values, and armor-piercing coefficients with premium variants, all as required XML attributes,
 * plus an optional tank proxy id. Copying runs the parent copy first, then copies each added
 * field. getCannonType is fixed to BOW.
 */
package com.talbevan.tank.client.bean.goods;

import com.talbevan.tank.common.net.bean.game.CannonType;
import com.talbevan.tank.common.net.bean.goods.Goods;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "cannonGoods")
public class CannonGoods extends com.talbevan.piratesfight.client.bean.tabs.market.CannonGoods {

    /**
     * Angle limits are whole ints while their rotation speeds below are floats; like every
     * required attribute here, a missing one makes reading the element fail.
     */
    @Attribute(name = "horizontalStartAngle", required = true)
    protected int horizontalStartAngle;

    @Attribute(name = "horizontalEndAngle", required = true)
    protected int horizontalEndAngle;

    @Attribute(name = "verticalStartAngle", required = true)
    protected int verticalStartAngle;

    @Attribute(name = "verticalEndAngle", required = true)
    protected int verticalEndAngle;

    @Attribute(name = "moduleDamage", required = true)
    protected int moduleDamage;

    @Attribute(name = "shotCount", required = true)
    protected int shotCount;

    @Attribute(name = "horizontalAngleVelocity", required = true)
    protected float horizontalAngleVelocity;

    @Attribute(name = "verticalAngleVelocity", required = true)
    protected float verticalAngleVelocity;

    @Attribute(name = "dilationSpeed", required = true)
    protected float dilationSpeed;

    /**
     * Ballistic values are stored as read; this class does no unit conversion or validation on
     * them.
     */
    @Attribute(name = "velocity", required = true)
    protected float velocity;

    @Attribute(name = "gravity", required = true)
    protected float gravity;

    /**
     * The plain piercing coefficients here and their premium counterparts below are separate
     * attributes; both sets must be present in the XML.
     */
    @Attribute(name = "minArmorPiercingCoefficient", required = true)
    protected float minArmorPiercingCoefficient;

    @Attribute(name = "armorPiercingDampingStartCoefficient", required = true)
    protected float armorPiercingDampingStartCoefficient;

    @Attribute(name = "verticalSpreadFactor", required = true)
    protected float verticalSpreadFactor;

    /**
     * The XML uses the short names pap, pmapc and papdsc for the premium values; the attribute
     * names, not the field names, must match existing data.
     */
    @Attribute(name = "pap", required = true)
    protected int premiumArmorPiercing;

    @Attribute(name = "pmapc", required = true)
    protected float premiumMinArmorPiercingCoefficient;

    @Attribute(name = "papdsc", required = true)
    protected float premiumArmorPiercingDampingStartCoefficient;

    /**
     * Boxed and optional: it stays null when tpid is absent, so callers must check before
     * unboxing.
     */
    @Attribute(name = "tpid", required = false)
    protected Long tankProxy;

    public CannonGoods() {
    }

    /**
     * Builds only the parent part; every cannon field keeps 0, 0f or null until set.
     */
    public CannonGoods(Goods goods) {
        super(goods);
    }

    /**
     * Copies field by field after the parent part; a field added to this class must be added here
     * too, or copies will reset it to its default.
     */
    public CannonGoods(CannonGoods goods) {
        // The parent copy runs first because Java requires the super call before any field
        // assignment.
        super(goods);
        horizontalStartAngle = goods.horizontalStartAngle;
        horizontalEndAngle = goods.horizontalEndAngle;
        verticalStartAngle = goods.verticalStartAngle;
        verticalEndAngle = goods.verticalEndAngle;
        moduleDamage = goods.moduleDamage;
        shotCount = goods.shotCount;
        horizontalAngleVelocity = goods.horizontalAngleVelocity;
        verticalAngleVelocity = goods.verticalAngleVelocity;
        dilationSpeed = goods.dilationSpeed;
        velocity = goods.velocity;
        gravity = goods.gravity;
        minArmorPiercingCoefficient = goods.minArmorPiercingCoefficient;
        armorPiercingDampingStartCoefficient = goods.armorPiercingDampingStartCoefficient;
        verticalSpreadFactor = goods.verticalSpreadFactor;
        premiumArmorPiercing = goods.premiumArmorPiercing;
        premiumMinArmorPiercingCoefficient = goods.premiumMinArmorPiercingCoefficient;
        premiumArmorPiercingDampingStartCoefficient = goods.premiumArmorPiercingDampingStartCoefficient;
        // Both objects may share the same Long; since Long is immutable, changing one object's
        // proxy with the setter does not affect the other.
        tankProxy = goods.tankProxy;
    }

    /**
     * Getters return the stored values directly; none derives or caches anything.
     */
    public float getArmorPiercingDampingStartCoefficient() {
        return armorPiercingDampingStartCoefficient;
    }

    @Override
    public CannonType getCannonType() {
        return CannonType.BOW;
    }

    public float getDilationSpeed() {
        return dilationSpeed;
    }

    public float getGravity() {
        return gravity;
    }

    public float getHorizontalAngleVelocity() {
        return horizontalAngleVelocity;
    }

    public int getHorizontalEndAngle() {
        return horizontalEndAngle;
    }

    public int getHorizontalStartAngle() {
        return horizontalStartAngle;
    }

    public float getMinArmorPiercingCoefficient() {
        return minArmorPiercingCoefficient;
    }

    public int getModuleDamage() {
        return moduleDamage;
    }

    /**
     * Premium armor piercing is an int, while the two premium coefficients are floats.
     */
    public int getPremiumArmorPiercing() {
        return premiumArmorPiercing;
    }

    public float getPremiumArmorPiercingDampingStartCoefficient() {
        return premiumArmorPiercingDampingStartCoefficient;
    }

    public float getPremiumMinArmorPiercingCoefficient() {
        return premiumMinArmorPiercingCoefficient;
    }

    public int getShotCount() {
        return shotCount;
    }

    /**
     * May return null; see tankProxy.
     */
    public Long getTankProxy() {
        return tankProxy;
    }

    public float getVelocity() {
        return velocity;
    }

    public float getVerticalAngleVelocity() {
        return verticalAngleVelocity;
    }

    public int getVerticalEndAngle() {
        return verticalEndAngle;
    }

    public float getVerticalSpreadFactor() {
        return verticalSpreadFactor;
    }

    public int getVerticalStartAngle() {
        return verticalStartAngle;
    }

    public void setArmorPiercingDampingStartCoefficient(float armorPiercingDampingStartCoefficient) {
        this.armorPiercingDampingStartCoefficient = armorPiercingDampingStartCoefficient;
    }

    public void setDilationSpeed(float dilationSpeed) {
        this.dilationSpeed = dilationSpeed;
    }

    public void setGravity(float gravity) {
        this.gravity = gravity;
    }

    public void setHorizontalAngleVelocity(float horizontalAngleVelocity) {
        this.horizontalAngleVelocity = horizontalAngleVelocity;
    }

    /**
     * Setters store values unchecked, so a start angle above the end angle or a negative speed is
     * kept as given.
     */
    public void setHorizontalEndAngle(int horizontalEndAngle) {
        this.horizontalEndAngle = horizontalEndAngle;
    }

    public void setHorizontalStartAngle(int horizontalStartAngle) {
        this.horizontalStartAngle = horizontalStartAngle;
    }

    public void setMinArmorPiercingCoefficient(float minArmorPiercingCoefficient) {
        this.minArmorPiercingCoefficient = minArmorPiercingCoefficient;
    }

    public void setModuleDamage(int moduleDamage) {
        this.moduleDamage = moduleDamage;
    }

    public void setPremiumArmorPiercing(int premiumArmorPiercing) {
        this.premiumArmorPiercing = premiumArmorPiercing;
    }

    public void setPremiumArmorPiercingDampingStartCoefficient(float premiumArmorPiercingDampingStartCoefficient) {
        this.premiumArmorPiercingDampingStartCoefficient = premiumArmorPiercingDampingStartCoefficient;
    }

    public void setPremiumMinArmorPiercingCoefficient(float premiumMinArmorPiercingCoefficient) {
        this.premiumMinArmorPiercingCoefficient = premiumMinArmorPiercingCoefficient;
    }

    public void setShotCount(int shotCount) {
        this.shotCount = shotCount;
    }

    /**
     * Accepts null, which clears the proxy; getTankProxy then returns null.
     */
    public void setTankProxy(Long tankProxy) {
        this.tankProxy = tankProxy;
    }

    public void setVelocity(float velocity) {
        this.velocity = velocity;
    }

    public void setVerticalAngleVelocity(float verticalAngleVelocity) {
        this.verticalAngleVelocity = verticalAngleVelocity;
    }

    public void setVerticalEndAngle(int verticalEndAngle) {
        this.verticalEndAngle = verticalEndAngle;
    }

    public void setVerticalSpreadFactor(float verticalSpreadFactor) {
        this.verticalSpreadFactor = verticalSpreadFactor;
    }

    public void setVerticalStartAngle(int verticalStartAngle) {
        this.verticalStartAngle = verticalStartAngle;
    }

    @Override
    public String toString() {
        // Prints id, the inherited shipID labelled tankID, and tankProxy, which appears as null
        // when unset.
        return "\nBIZON CannonGoods{" +
                "id=" + id +
                ", tankID=" + shipID +
                ", tankProxy=" + tankProxy +
                '}';
    }
}
