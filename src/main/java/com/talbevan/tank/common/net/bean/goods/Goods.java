/*
 * Describes a purchasable item for XML exchange through Simple XML and for Java serialization. It
 * holds prices, type, display text, purchase state and optional stat values. Three constructors
 * fill it in different ways: the empty one is used before the framework sets attributes, one
 * copies the base fields from a CommonGoods and adds the purchase flag, and the copy constructor
 * copies every field. Identity for equals and hashCode rests on id together with goodsType, not on
 * the other values.
 */
package com.talbevan.tank.common.net.bean.goods;

import com.talbevan.tank.common.persistance.CommonGoods;
import com.talbevan.tank.common.types.GoodsType;

import java.io.Serializable;
import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root
public class Goods implements Serializable {

    /**
     * The seven attributes from euroCost through description are required, so they must be present
     * in the XML when it is read. All later attributes are optional.
     */
    @Attribute(name = "euroCost", required = true)
    protected int euroCost;

    @Attribute(name = "coinCost", required = true)
    protected int coinCost;

    @Attribute(name = "id", required = true)
    protected long id;

    @Attribute(name = "goodsType", required = true)
    protected GoodsType goodsType;

    @Attribute(name = "isPurchased", required = true)
    protected boolean isPurchased;

    @Attribute(name = "title", required = true)
    protected String title;

    @Attribute(name = "description", required = true)
    protected String description;

    /**
     * When an optional attribute is absent on read, its field keeps its constructed default of 0,
     * false or null.
     */
    @Attribute(name = "active", required = false)
    protected boolean active;

    @Attribute(name = "pictureId", required = false)
    protected String pictureId;

    @Attribute(name = "shipID", required = false)
    protected long shipID;

    @Attribute(name = "mHealth", required = false)
    protected int mHealth;

    @Attribute(name = "mSpeed", required = false)
    protected int mSpeed;

    @Attribute(name = "mFlexibility", required = false)
    protected int mFlexibility;

    @Attribute(name = "mBoarding", required = false)
    protected int mBoarding;

    @Attribute(name = "mChargeTime", required = false)
    protected int mChargeTime;

    @Attribute(name = "mRange", required = false)
    protected int mRange;

    @Attribute(name = "mArmoring", required = false)
    protected String mArmoring;

    @Attribute(name = "mVisibleRadius", required = false)
    protected int mVisibleRadius;

    /**
     * The boxed Long can be null. No code here converts between this value and the transient
     * modifiedTime Date.
     */
    @Attribute(name = "modifiedTimeL", required = false)
    protected Long modifiedTimeL;

    @Attribute(name = "defaultGood", required = false)
    protected boolean defaultGood;

    @Attribute(name = "armorPiercing", required = false)
    protected float armorPiercing;

    @Attribute(name = "minSpreadAngle", required = false)
    protected float minSpreadAngle;

    @Attribute(name = "maxSpreadAngle", required = false)
    protected float maxSpreadAngle;

    @Attribute(name = "minVerticalAngle", required = false)
    protected float minVerticalAngle;

    @Attribute(name = "maxVerticalAngle", required = false)
    protected float maxVerticalAngle;

    @Attribute(name = "reductionSpeed", required = false)
    protected float reductionSpeed;

    /**
     * Nullable in storage, but getBalanceValue reports null as 0.
     */
    @Attribute(name = "balanceValue", required = false)
    protected Integer balanceValue;

    @Attribute(name = "weight", required = false)
    protected Integer weight;

    /**
     * The XML attribute name "ststitle" differs from the field name. Files use the annotation
     * name.
     */
    @Attribute(name = "ststitle", required = false)
    protected String statisticTitle;

    /**
     * Private, unlike the other fields, so subclasses must reach it through getExpCost and
     * setExpCost. In XML it appears as "xp".
     */
    @Attribute(name = "xp", required = false)
    private int expCost;

    @Attribute(name = "gpid", required = false)
    protected String googleProductID;

    protected transient Date modifiedTime;

    @Attribute(name = "modelname", required = false)
    protected String modelName;

    /**
     * Empty constructor that lets the XML framework create an instance before it fills in the
     * attributes.
     */
    public Goods(){

    }

    /**
     * Copies only id, both costs, type, title, description, active and pictureId from the
     * CommonGoods. Ship, stat, angle, weight and time fields stay at 0, false or null, and the
     * purchase flag comes from the caller.
     */
    public Goods(CommonGoods commonGoods, boolean isPurchased) {
        this.id = commonGoods.getId();
        this.euroCost = commonGoods.getEuroCost();
        this.coinCost = commonGoods.getCoinCost();
        this.goodsType = commonGoods.getGoodsType();
        this.title = commonGoods.getTitle();
        this.description = commonGoods.getDescription();
        this.active = commonGoods.isActive();
        this.pictureId = commonGoods.getPictureId();
        this.isPurchased = isPurchased;
    }

    /**
     * Two Goods are equal when both id and goodsType match. Price, title and every other field are
     * ignored.
     */
    @Override
    public boolean equals(Object o) {
        // A null argument is never equal.
        if (o != null) {
            Goods g = (Goods) o;

            return (g.getId() == id && g.getGoodsType() == goodsType);
        }
        return false;
    }

    public float getArmorPiercing() {
        return armorPiercing;
    }


    /**
     * Never returns null: a missing balance value is reported as 0.
     */
    public Integer getBalanceValue() {
        return balanceValue != null ? balanceValue : 0;
    }

    public int getCoinCost() {
        return coinCost;
    }

    public String getDescription() {
        return description;
    }

    public int getEuroCost() {
        return euroCost;
    }

    public int getExpCost() {
        return expCost;
    }

    public GoodsType getGoodsType() {
        return goodsType;
    }

    public String getGoogleProductID() {
        return googleProductID;
    }

    public long getId() {
        return id;
    }

    public float getMaxSpreadAngle() {
        return maxSpreadAngle;
    }

    public float getMaxVerticalAngle() {
        return maxVerticalAngle;
    }

    public float getMinSpreadAngle() {
        return minSpreadAngle;
    }

    public float getMinVerticalAngle() {
        return minVerticalAngle;
    }

    public String getModelName() {
        return modelName;
    }

    public Date getModifiedTime() {
        return modifiedTime;
    }

    public Long getModifiedTimeL() {
        return modifiedTimeL;
    }

    public String getPictureId() {
        return pictureId;
    }

    public float getReductionSpeed() {
        return reductionSpeed;
    }

    public long getShipID() {
        return shipID;
    }

    public String getStatisticTitle() {
        return statisticTitle;
    }

    /**
     * Alias for getShipID that reads the same shipID field.
     */
    public long getTankID() {
        return shipID;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Never returns null: a missing weight is reported as 0.
     */
    public Integer getWeight() {
        return weight != null ? weight : 0;
    }

    public String getmArmoring() {
        return mArmoring;
    }

    public int getmBoarding() {
        return mBoarding;
    }

    public int getmChargeTime() {
        return mChargeTime;
    }

    public int getmFlexibility() {
        return mFlexibility;
    }

    public int getmHealth() {
        return mHealth;
    }

    public int getmRange() {
        return mRange;
    }

    public int getmSpeed() {
        return mSpeed;
    }

    public int getmVisibleRadius() {
        return mVisibleRadius;
    }

    @Override
    public int hashCode() {
        // The cast applies before %, so the low 32 bits of id are taken first and then reduced
        // modulo 1000000. For example, id 1234567 gives 234567, id 4294967297 gives 1, and a
        // negative id such as -5 gives -5. The result stays consistent with equals because equal
        // goods share the same id.
        return (int) id % 1000000;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isDefaultGood() {
        return defaultGood;
    }

    public boolean isPurchased() {
        return isPurchased;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setArmorPiercing(float armorPiercing) {
        this.armorPiercing = armorPiercing;
    }

    public void setBalanceValue(Integer balanceValue) {
        this.balanceValue = balanceValue;
    }

    public void setCoinCost(int coinCost) {
        this.coinCost = coinCost;
    }

    public void setDefaultGood(boolean defaultGood) {
        this.defaultGood = defaultGood;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEuroCost(int euroCost) {
        this.euroCost = euroCost;
    }

    public void setExpCost(int expCost) {
        this.expCost = expCost;
    }

    public void setGoodsType(GoodsType goodsType) {
        this.goodsType = goodsType;
    }

    public void setGoogleProductID(String googleProductID) {
        this.googleProductID = googleProductID;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMaxSpreadAngle(float maxSpreadAngle) {
        this.maxSpreadAngle = maxSpreadAngle;
    }

    public void setMaxVerticalAngle(float maxVerticalAngle) {
        this.maxVerticalAngle = maxVerticalAngle;
    }

    public void setMinSpreadAngle(float minSpreadAngle) {
        this.minSpreadAngle = minSpreadAngle;
    }

    public void setMinVerticalAngle(float minVerticalAngle) {
        this.minVerticalAngle = minVerticalAngle;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setModifiedTime(Date modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setModifiedTimeL(Long modifiedTimeL) {
        this.modifiedTimeL = modifiedTimeL;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    public void setPurchased(boolean isPurchased) {
        this.isPurchased = isPurchased;
    }

    public void setReductionSpeed(float reductionSpeed) {
        this.reductionSpeed = reductionSpeed;
    }

    public void setShipID(long shipID) {
        this.shipID = shipID;
    }

    public void setStatisticTitle(String statisticTitle) {
        this.statisticTitle = statisticTitle;
    }

    /**
     * Writes the same shipID field as setShipID.
     */
    public void setTankID(long shipID) {
        this.shipID = shipID;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public void setmArmoring(String mArmoring) {
        this.mArmoring = mArmoring;
    }

    public void setmBoarding(int mBoarding) {
        this.mBoarding = mBoarding;
    }

    public void setmChargeTime(int mChargeTime) {
        this.mChargeTime = mChargeTime;
    }

    public void setmFlexibility(int mFlexibility) {
        this.mFlexibility = mFlexibility;
    }

    public void setmHealth(int mHealth) {
        this.mHealth = mHealth;
    }

    public void setmRange(int mRange) {
        this.mRange = mRange;
    }

    public void setmSpeed(int mSpeed) {
        this.mSpeed = mSpeed;
    }

    public void setmVisibleRadius(int mVisibleRadius) {
        this.mVisibleRadius = mVisibleRadius;
    }

    /**
     * Copies every field, including the private expCost and the transient modifiedTime. Reference
     * fields are shared, not duplicated, so both instances point to the same Date object, and
     * mutating it through one is visible through the other.
     */
    public Goods(Goods g) {
        this.id = g.id;
        this.euroCost = g.euroCost;
        this.coinCost = g.coinCost;
        this.goodsType = g.goodsType;
        this.isPurchased = g.isPurchased;
        this.title = g.title;
        this.description = g.description;
        this.active = g.active;
        this.pictureId = g.pictureId;
        this.shipID = g.shipID;
        this.mHealth = g.mHealth;
        this.mSpeed = g.mSpeed;
        this.mFlexibility = g.mFlexibility;
        this.mBoarding = g.mBoarding;
        this.mChargeTime = g.mChargeTime;
        this.mRange = g.mRange;
        this.mArmoring = g.mArmoring;
        this.mVisibleRadius = g.mVisibleRadius;
        this.modifiedTimeL = g.modifiedTimeL;
        this.defaultGood = g.defaultGood;
        this.armorPiercing = g.armorPiercing;
        this.minSpreadAngle = g.minSpreadAngle;
        this.maxSpreadAngle = g.maxSpreadAngle;
        this.minVerticalAngle = g.minVerticalAngle;
        this.maxVerticalAngle = g.maxVerticalAngle;
        this.reductionSpeed = g.reductionSpeed;
        this.balanceValue = g.balanceValue;
        this.weight = g.weight;
        this.statisticTitle = g.statisticTitle;
        this.expCost = g.expCost;
        this.googleProductID = g.googleProductID;
        this.modifiedTime = g.modifiedTime;
        this.modelName = g.modelName;

    }

}
