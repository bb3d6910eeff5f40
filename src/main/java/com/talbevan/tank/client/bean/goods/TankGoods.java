/*
 * Describes a whole tank read from a shipGoods element. It extends the market ShipGoods with
 * visibility, health, level, model names, camera heights, the ids of its cannon, tower, engine,
 * track and armor goods, ammo settings and optional economics values. AmmoProvider is met by
 * boxing the int ammo fields. getTankID returns the goods' own id, while AttachmentGoods and
 * SoldierGoods override it with shipID. A tank counts as a truck only when attachmentID is set.
 */
package com.talbevan.tank.client.bean.goods;

import com.talbevan.piratesfight.client.bean.tabs.market.ShipGoods;
import com.talbevan.tank.common.net.bean.goods.Goods;
import com.talbevan.tank.common.types.ShipType;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "shipGoods")
public class TankGoods extends ShipGoods implements AmmoProvider {

    @Attribute(name = "visibleSize", required = true)
    protected int visibleSize;

    @Attribute(name = "noticeability", required = true)
    protected float noticeability;

    @Attribute(name = "health", required = true)
    protected int health;

    /**
     * The XML attribute is tankLevel though the field keeps the name shipLevel; getLevel and
     * getShipLevel both return it.
     */
    @Attribute(name = "tankLevel", required = true)
    protected int shipLevel;

    @Attribute(name = "simplifiedModel", required = true)
    protected String simplifiedModel;

    @Attribute(name = "sightModel", required = true)
    protected String sightModel;

    /**
     * Both camera heights are required floats used as read; the class keeps no relation between
     * them.
     */
    @Attribute(name = "cameraHeight", required = true)
    protected float cameraHeight;

    @Attribute(name = "cameraZoomHeight", required = true)
    protected float cameraZoomHeight;

    /**
     * These required ids point to other goods by id only; no goods objects are held here.
     */
    @Attribute(name = "cannonGoodsID", required = true)
    protected long cannonGoodsID;

    @Attribute(name = "towerGoodsID", required = true)
    protected long towerGoodsID;

    @Attribute(name = "engineGoodsID", required = true)
    protected long engineGoodsID;

    @Attribute(name = "trackGoodsID", required = true)
    protected long trackGoodsID;

    @Attribute(name = "armorGoodsID", required = true)
    protected long armorGoodsID;

    @Attribute(name = "ammo", required = true)
    protected int ammo;

    /**
     * ammogrid is required, but amg2 to amg4 are optional primitives, so absent ones read as 0 and
     * their getters return Integer 0, never null.
     */
    @Attribute(name = "ammogrid", required = true)
    protected int ammoGroupID;

    @Attribute(name = "amg2", required = false)
    protected int ammoGroupId2;

    @Attribute(name = "amg3", required = false)
    protected int ammoGroupId3;

    @Attribute(name = "amg4", required = false)
    protected int ammoGroupId4;

    /**
     * From here on the optional fields are boxed and private: each stays null when its attribute
     * is absent, and its getter returns that null.
     */
    @Attribute(name = "fc", required = false)
    private Short fuelCost;

    /**
     * Its presence alone decides isTruck.
     */
    @Attribute(name = "attid", required = false)
    private Long attachmentID;

    @Attribute(name = "solcnt", required = false)
    private Integer soldierCount;

    @Attribute(name = "ser", required = false)
    private Integer simpleEconomicsRate;

    @Attribute(name = "sep", required = false)
    private Integer simpleEconomicsPrice;

    public TankGoods() {
    }

    /**
     * Fills only the parent part; all tank fields keep 0, 0f or null.
     */
    public TankGoods(Goods goods) {
        super(goods);
    }

    /**
     * Copies the tank fields after the parent part; fuelCost and soldierCount are not among them,
     * so a copy starts with both null.
     */
    public TankGoods(TankGoods goods) {
        super(goods);
        visibleSize = goods.visibleSize;
        noticeability = goods.noticeability;
        health = goods.health;
        shipLevel = goods.shipLevel;
        simplifiedModel = goods.simplifiedModel;
        sightModel = goods.sightModel;
        cameraHeight = goods.cameraHeight;
        cameraZoomHeight = goods.cameraZoomHeight;
        cannonGoodsID = goods.cannonGoodsID;
        towerGoodsID = goods.towerGoodsID;
        engineGoodsID = goods.engineGoodsID;
        trackGoodsID = goods.trackGoodsID;
        armorGoodsID = goods.armorGoodsID;
        ammo = goods.ammo;
        ammoGroupID = goods.ammoGroupID;
        ammoGroupId2 = goods.ammoGroupId2;
        ammoGroupId3 = goods.ammoGroupId3;
        ammoGroupId4 = goods.ammoGroupId4;
        attachmentID = goods.attachmentID;
        simpleEconomicsRate = goods.simpleEconomicsRate;
        simpleEconomicsPrice = goods.simpleEconomicsPrice;
    }

    /**
     * Autoboxes an int, so AmmoProvider callers never get null from this class.
     */
    @Override
    public Integer getAmmo() {
        return ammo;
    }

    @Override
    public Integer getAmmoGroupID() {
        return ammoGroupID;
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

    public long getArmorGoodsID() {
        return armorGoodsID;
    }

    public Long getAttachmentID() {
        return attachmentID;
    }

    public float getCameraHeight() {
        return cameraHeight;
    }

    public float getCameraZoomHeight() {
        return cameraZoomHeight;
    }

    public long getCannonGoodsID() {
        return cannonGoodsID;
    }

    public long getEngineGoodsID() {
        return engineGoodsID;
    }

    public Short getFuelCost() {
        return fuelCost;
    }

    public int getHealth() {
        return health;
    }

    /**
     * Level for the parent's contract is the tank level.
     */
    @Override
    public int getLevel() {
        return getShipLevel();
    }

    public float getNoticeability() {
        return noticeability;
    }

    public int getShipLevel() {
        return shipLevel;
    }

    public String getSightModel() {
        return sightModel;
    }

    /**
     * Returns null when sep is absent; the rate getter below behaves the same with ser.
     */
    public Integer getSimpleEconomicsPrice() {
        return simpleEconomicsPrice;
    }

    public Integer getSimpleEconomicsRate() {
        return simpleEconomicsRate;
    }

    public String getSimplifiedModel() {
        return simplifiedModel;
    }

    /**
     * Returns null when solcnt is absent, and also on any object made by the copy constructor
     * unless set afterwards.
     */
    public Integer getSoldierCount() {
        return soldierCount;
    }

    /**
     * For a plain tank the goods id is the tank id; subclasses return shipID instead.
     */
    @Override
    public long getTankID() {
        return id;
    }

    /**
     * Returns the inherited shipType under the tank name.
     */
    public ShipType getTankType() {
        return shipType;
    }

    public long getTowerGoodsID() {
        return towerGoodsID;
    }

    public long getTrackGoodsID() {
        return trackGoodsID;
    }

    public int getVisibleSize() {
        return visibleSize;
    }

    /**
     * Any non-null id counts, including 0: attid="5" gives 5L and true, while a missing attid
     * leaves null and false.
     */
    public boolean isTruck() {
        return attachmentID != null;
    }

    /**
     * Setters store values as given, with no range or consistency checks.
     */
    public void setAmmo(int ammo) {
        this.ammo = ammo;
    }

    public void setAmmoGroupID(int ammoGroupID) {
        this.ammoGroupID = ammoGroupID;
    }

    public void setAmmoGroupId2(int ammoGroupId2) {
        this.ammoGroupId2 = ammoGroupId2;
    }

    public void setAmmoGroupId3(int ammoGroupId3) {
        this.ammoGroupId3 = ammoGroupId3;
    }

    public void setAmmoGroupId4(int ammoGroupId4) {
        this.ammoGroupId4 = ammoGroupId4;
    }

    public void setArmorGoodsID(long armorGoodsID) {
        this.armorGoodsID = armorGoodsID;
    }

    /**
     * Passing null here makes isTruck return false.
     */
    public void setAttachmentID(Long attachmentID) {
        this.attachmentID = attachmentID;
    }

    public void setCameraHeight(float cameraHeight) {
        this.cameraHeight = cameraHeight;
    }

    public void setCameraZoomHeight(float cameraZoomHeight) {
        this.cameraZoomHeight = cameraZoomHeight;
    }

    public void setCannonGoodsID(long cannonGoodsID) {
        this.cannonGoodsID = cannonGoodsID;
    }

    public void setEngineGoodsID(long engineGoodsID) {
        this.engineGoodsID = engineGoodsID;
    }

    /**
     * Accepts null, matching the optional fc attribute.
     */
    public void setFuelCost(Short fuelCost) {
        this.fuelCost = fuelCost;
    }

    public void setHealth(int health) {
        this.health = health;
    }

    public void setNoticeability(float noticeability) {
        this.noticeability = noticeability;
    }

    public void setShipLevel(int shipLevel) {
        this.shipLevel = shipLevel;
    }

    public void setSightModel(String sightModel) {
        this.sightModel = sightModel;
    }

    public void setSimpleEconomicsPrice(Integer simpleEconomicsPrice) {
        this.simpleEconomicsPrice = simpleEconomicsPrice;
    }

    public void setSimpleEconomicsRate(Integer simpleEconomicsRate) {
        this.simpleEconomicsRate = simpleEconomicsRate;
    }

    public void setSimplifiedModel(String simplifiedModel) {
        this.simplifiedModel = simplifiedModel;
    }

    public void setSoldierCount(Integer soldierCount) {
        this.soldierCount = soldierCount;
    }

    public void setTowerGoodsID(long towerGoodsID) {
        this.towerGoodsID = towerGoodsID;
    }

    public void setTrackGoodsID(long trackGoodsID) {
        this.trackGoodsID = trackGoodsID;
    }

    public void setVisibleSize(int visibleSize) {
        this.visibleSize = visibleSize;
    }

    @Override
    public String toString() {
        // Prints only id and attachmentID, the latter as null for a non-truck.
        return "\nBIZON id: " + id + ", attachmentID: " + attachmentID;
    }
}
