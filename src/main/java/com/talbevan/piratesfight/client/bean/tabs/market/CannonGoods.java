/*
 * Market goods entry for a cannon that extends Goods and supplies ammo ids through AmmoProvider.
 * Simple XML reads its stats as attributes: the core stats and both angles are required, while
 * ammo, ammo groups and the gold values are optional. The two gold getters fall back to base
 * values when the gold value is null or zero. The copy constructor duplicates the cannon stats but
 * leaves the ammo fields at null.
 */
package com.talbevan.piratesfight.client.bean.tabs.market;

import com.talbevan.tank.client.bean.goods.AmmoProvider;
import com.talbevan.tank.common.net.bean.game.CannonType;
import com.talbevan.tank.common.net.bean.goods.Goods;
import com.talbevan.tank.common.types.ShipType;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "cannonGoods")
public class CannonGoods extends Goods implements AmmoProvider {

    /**
     * Lets Simple XML create an empty instance and then fill it from attributes.
     */
    public CannonGoods() {
    }

    /**
     * Copies only what the Goods constructor copies. Every cannon field keeps its default, 0 or
     * null.
     */
    public CannonGoods(Goods goods) {
        super(goods);
    }

    /** Copies the cannon attributes; ammo fields are not copied. */
    public CannonGoods(CannonGoods goods) {
        // Stats are copied one field at a time, so any new cannon field must be added to this list
        // or copies will lose it.
        super(goods);
        range = goods.range;
        chargeTime = goods.chargeTime;
        count = goods.count;
        cannonType = goods.cannonType;
        damage = goods.damage;
        shipType = goods.shipType;
        shipLevel = goods.shipLevel;
        pathModel = goods.pathModel;
        startAngle = goods.startAngle;
        endAngle = goods.endAngle;
        goldArmorPiercing = goods.goldArmorPiercing;
        goldDamage = goods.goldDamage;
    }

    @Override
    public Integer getAmmo() {
        return ammo;
    }

    @Override
    public Integer getAmmoGroupID() {
        // Never returns null: a missing amg1 attribute gives 0, while the other three group
        // getters can return null.
        return ammoGroupID != null ? ammoGroupID : 0;
    }

    @Override
    public Integer getAmmoGroupId2() {
        return ammoGroupId2;
    }

    @Override
    public Integer getAmmoGroupId3() {
        return ammoGroupId3;
    }

    @Override
    public Integer getAmmoGroupId4() {
        return ammoGroupId4;
    }

    public CannonType getCannonType() {
        return cannonType;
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

    /** - in degrees */
    public Integer getEndAngle() {
        return endAngle;
    }

    /**
     * Returns goldArmorPiercing unless it is null or 0; otherwise it returns the inherited
     * armorPiercing cast to int. For example, goldArmorPiercing null with armorPiercing 12 yields
     * 12, and goldArmorPiercing 30 yields 30.
     */
    public Integer getGoldArmorPiercing(){
        // The null test must come first, since comparing the Integer to 0 unboxes it and would
        // throw on null.
        if ( goldArmorPiercing != null && goldArmorPiercing != 0 ) {
            return goldArmorPiercing;
        } else {
            return (int)armorPiercing;
        }
    }

    /**
     * Same fallback as armor piercing: goldDamage 0 with damage 40 yields 40, and goldDamage 55
     * yields 55.
     */
    public Integer getGoldDamage(){
        if ( goldDamage != null && goldDamage != 0 ) {
            return goldDamage;
        } else {
            return damage;
        }
    }

    /** - model path of cannon */
    public String getPathModel() {
        return pathModel;
    }
    public int getRange() {
        return range;
    }

    public int getShipLevel() {
        return shipLevel;
    }

    public ShipType getShipType() {
        return shipType;
    }

    /**
     * Start angle in degrees
     */
    public Integer getStartAngle() {
        return startAngle;
    }

    public void setAmmo(Integer ammo) {
        this.ammo = ammo;
    }

    public void setAmmoGroupID(Integer ammoGroupID) {
        this.ammoGroupID = ammoGroupID;
    }

    public void setAmmoGroupId2(Integer ammoGroupId2) {
        this.ammoGroupId2 = ammoGroupId2;
    }

    public void setAmmoGroupId3(Integer ammoGroupId3) {
        this.ammoGroupId3 = ammoGroupId3;
    }

    public void setAmmoGroupId4(Integer ammoGroupId4) {
        this.ammoGroupId4 = ammoGroupId4;
    }

    public void setCannonType(CannonType cannonType) {
        this.cannonType = cannonType;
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

    public void setEndAngle(Integer endAngle) {
        this.endAngle = endAngle;
    }

    public void setGoldArmorPiercing(Integer goldArmorPiercing) {
        this.goldArmorPiercing = goldArmorPiercing;
    }

    public void setGoldDamage(Integer goldDamage) {
        this.goldDamage = goldDamage;
    }

    public void setPathModel(String pathModel) {
        this.pathModel = pathModel;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public void setShipLevel(int shipLevel) {
        this.shipLevel = shipLevel;
    }

    public void setShipType(ShipType shipType) {
        this.shipType = shipType;
    }

    public void setStartAngle(Integer startAngle) {
        this.startAngle = startAngle;
    }

    /** - id of ammo */
    @Attribute(name = "ammo", required = false)
    protected Integer ammo;

    /**
     * Read through getAmmoGroupID, which replaces null with 0.
     */
    @Attribute(name = "amg1", required = false)
    protected Integer ammoGroupID;

    @Attribute(name = "amg2", required = false)
    protected Integer ammoGroupId2;

    @Attribute(name = "amg3", required = false)
    protected Integer ammoGroupId3;

    @Attribute(name = "amg4", required = false)
    protected Integer ammoGroupId4;

    /**
     * Required attributes below must all be present, or Simple XML fails to read the cannon.
     */
    @Attribute(name = "range", required = true)
    protected int range;

    /**
     * - time to reload for next fire msec
     */
    @Attribute(name = "chargeTime", required = true)
    protected int chargeTime;

    @Attribute(name = "count", required = true)
    protected int count;

    /**
     * cannonType and shipType are enums, written and read by constant name.
     */
    @Attribute(name = "cannonType", required = true)
    protected CannonType cannonType;

    @Attribute(name = "damage", required = true)
    protected int damage;

    @Attribute(name = "shipType", required = true)
    protected ShipType shipType;

    @Attribute(name = "shipLevel", required = true)
    protected int shipLevel;

    /**
     * - model path
     */
    @Attribute(name = "pathModel", required = true)
    protected String pathModel;

    /**
     * No required flag, so Simple XML treats startAngle as required despite the Integer type. A
     * reply without it fails to read.
     */
    @Attribute(name = "startAngle")
    protected Integer startAngle;

    /**
     * Required by default, like startAngle.
     */
    @Attribute(name = "endAngle")
    protected Integer endAngle;

    /**
     * Zero and absence both mean there is no gold value; getGoldArmorPiercing then falls back to
     * armorPiercing.
     */
    @Attribute(name = "goldArmorPiercing", required = false)
    protected Integer goldArmorPiercing;

    /**
     * Zero or null makes getGoldDamage fall back to damage.
     */
    @Attribute(name = "goldDamage", required = false)
    protected Integer goldDamage;
}
