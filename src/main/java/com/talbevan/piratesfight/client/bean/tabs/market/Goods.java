/*
 * A serializable market item bean that Simple XML fills from the attributes of one element, each
 * field bound to exactly one attribute. It holds the item's prices, purchase and active flags,
 * owning ship, stat modifiers, aiming and armour-piercing values, and store identifiers. The copy
 * constructor duplicates every field shallowly. Accessors read and write fields directly, except
 * that the weight and balance getters turn an absent value into zero and the tank-ID pair reads
 * and writes the ship ID.
 */
package com.talbevan.piratesfight.client.bean.tabs.market;

import com.talbevan.tank.common.types.GoodsType;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * With no name given, Simple XML derives the element name from the class name, so renaming the
 * class changes the expected XML element.
 */
@Root
public class Goods implements Serializable {

    /**
     * Optional and primitive, so an element without this attribute leaves the cost at 0.
     */
    @Attribute(name = "expCost", required = false)
    protected int expCost;
    
    /**
     * The empty-string defaults stay in place when the attribute is absent, because Simple XML
     * only assigns attributes it finds; title and description are therefore non-null after parsing
     * unless a setter stores null.
     */
    @Attribute(name = "title", required = false)
    protected String title = "";
    @Attribute(name = "description", required = false)
    protected String description = "";
    @Attribute(name = "id", required = false)
    protected long id;
    /**
     * Required: parsing fails if the attribute is missing. The same field is also read and written
     * through getTankID and setTankID.
     */
    @Attribute(name = "shipID", required = true)
    protected long shipID;
    @Attribute(name = "goodsType", required = true)
    protected GoodsType goodsType;
    @Attribute(name = "coinCost", required = false)
    protected int coinCost;
    /**
     * Required like shipID and goodsType; every serialized item must state whether it is
     * purchased.
     */
    @Attribute(name = "isPurchased", required = true)
    protected boolean isPurchased;
    @Attribute(name = "euroCost", required = false)
    protected int euroCost;
    @Attribute(name = "active", required = false)
    protected boolean active;

    @Attribute(name = "pictureId", required = false)
    protected String pictureId;

    /**
     * Boxed so that an absent attribute stays null instead of 0; getBalanceValue hides the null
     * from callers.
     */
    @Attribute(name = "balanceValue", required = false)
    protected Integer balanceValue;

    @Attribute(name = "weight", required = false)
    protected Integer weight;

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
    /**
     * Unlike the other m-prefixed modifiers this one is a String, so it is carried as text, not as
     * a number.
     */
    @Attribute(name = "mArmoring", required = false)
    protected String mArmoring;
    @Attribute(name = "mVisibleRadius", required = false)
    protected int mVisibleRadius;

    /**
     * Boxed and optional; unlike weight and balance, its getter passes null through to callers.
     */
    @Attribute(name = "modifiedTimeL", required = false)
    protected Long modifiedTimeL;

    /**
     * No required flag is given, so Simple XML's default of required applies to this and the five
     * float attributes below; an element missing any of them fails to parse.
     */
    @Attribute(name = "armorPiercing")
    protected float armorPiercing;
    @Attribute(name = "minSpreadAngle")
    protected float minSpreadAngle;
    @Attribute(name = "maxSpreadAngle")
    protected float maxSpreadAngle;
    @Attribute(name = "minVerticalAngle")
    protected float minVerticalAngle;
    @Attribute(name = "maxVerticalAngle")
    protected float maxVerticalAngle;
    @Attribute(name = "reductionSpeed")
    protected float reductionSpeed;
    @Attribute(name = "defaultGood", required = false)
    protected boolean defaultGood;
    /**
     * The XML attribute name differs from the field name, so the attribute name must be kept as it
     * stands for existing data to load.
     */
    @Attribute(name = "ststitle", required = false)
    protected String statisticTitle;
    
    @Attribute(name = "modelname", required = false)
    protected String modelName;    

    @Attribute(name = "gpid", required = false)
    protected String googleProductID;

    /**
     * Gives Simple XML a no-argument constructor to instantiate before it assigns the parsed
     * attributes.
     */
    public Goods() {
    }

    /**
     * Copies every field, expCost included. References (strings, boxed numbers, goodsType) are
     * shared, not cloned.
     */
    public Goods(Goods other) {
        this.expCost = other.expCost;
        this.id = other.id;
        this.shipID = other.shipID;
        this.goodsType = other.goodsType;
        this.coinCost = other.coinCost;
        this.isPurchased = other.isPurchased;
        this.euroCost = other.euroCost;
        // Strings are copied as references, so a null title or description in the source stays
        // null here instead of falling back to the empty default.
        this.title = other.title;
        this.description = other.description;
        this.active = other.active;

        this.pictureId = other.pictureId;

        // Reads the raw field rather than getBalanceValue, so a null balance stays null in the
        // copy instead of becoming 0; weight below works the same way.
        this.balanceValue = other.balanceValue;

        this.weight = other.weight;

        this.mHealth = other.mHealth;
        this.mSpeed = other.mSpeed;
        this.mFlexibility = other.mFlexibility;
        this.mBoarding = other.mBoarding;
        this.mChargeTime = other.mChargeTime;
        this.mRange = other.mRange;
        this.mArmoring = other.mArmoring;
        this.mVisibleRadius = other.mVisibleRadius;

        // Copied raw as well, so a missing modification time stays null.
        this.modifiedTimeL = other.modifiedTimeL;

        this.armorPiercing = other.armorPiercing;
        this.minSpreadAngle = other.minSpreadAngle;
        this.maxSpreadAngle = other.maxSpreadAngle;
        this.minVerticalAngle = other.minVerticalAngle;
        this.maxVerticalAngle = other.maxVerticalAngle;
        this.reductionSpeed = other.reductionSpeed;

        this.defaultGood = other.defaultGood;
        this.statisticTitle = other.statisticTitle;
        this.modelName = other.modelName;

        this.googleProductID = other.googleProductID;
    }

    public boolean isPurchased() {
        return isPurchased;
    }

    public void setPurchased(boolean purchased) {
        isPurchased = purchased;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getEuroCost() {
        return euroCost;
    }

    public void setEuroCost(int euroCost) {
        this.euroCost = euroCost;
    }

    public int getCoinCost() {
        return coinCost;
    }

    public void setCoinCost(int coinCost) {
        this.coinCost = coinCost;
    }

    public GoodsType getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(GoodsType goodsType) {
        this.goodsType = goodsType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getPictureId() {
        return pictureId;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    public long getShipID() {
        return shipID;
    }

    public void setShipID(long shipID) {
        this.shipID = shipID;
    }

    public int getmHealth() {
        return mHealth;
    }

    public void setmHealth(int mHealth) {
        this.mHealth = mHealth;
    }

    public int getmSpeed() {
        return mSpeed;
    }

    public void setmSpeed(int mSpeed) {
        this.mSpeed = mSpeed;
    }

    public int getmFlexibility() {
        return mFlexibility;
    }

    public void setmFlexibility(int mFlexibility) {
        this.mFlexibility = mFlexibility;
    }

    public int getmBoarding() {
        return mBoarding;
    }

    public void setmBoarding(int mBoarding) {
        this.mBoarding = mBoarding;
    }

    public int getmChargeTime() {
        return mChargeTime;
    }

    public void setmChargeTime(int mChargeTime) {
        this.mChargeTime = mChargeTime;
    }

    public int getmRange() {
        return mRange;
    }

    public void setmRange(int mRange) {
        this.mRange = mRange;
    }

    public String getmArmoring() {
        return mArmoring;
    }

    public void setmArmoring(String mArmoring) {
        this.mArmoring = mArmoring;
    }

    public int getmVisibleRadius() {
        return mVisibleRadius;
    }

    public void setmVisibleRadius(int mVisibleRadius) {
        this.mVisibleRadius = mVisibleRadius;
    }


    /**
     * Returns the same field as isDefaultGood further down; both names read one flag.
     */
    public boolean getDefaultGood() {
        return defaultGood;
    }

    public void setDefaultGood(boolean defaultGood) {
        this.defaultGood = defaultGood;
    }

    public float getArmorPiercing() {
        return armorPiercing;
    }

    public void setArmorPiercing(float armorPiercing) {
        this.armorPiercing = armorPiercing;
    }

    public float getMinSpreadAngle() {
        return minSpreadAngle;
    }

    public void setMinSpreadAngle(float minSpreadAngle) {
        this.minSpreadAngle = minSpreadAngle;
    }

    public float getMaxSpreadAngle() {
        return maxSpreadAngle;
    }

    public void setMaxSpreadAngle(float maxSpreadAngle) {
        this.maxSpreadAngle = maxSpreadAngle;
    }

    public float getMinVerticalAngle() {
        return minVerticalAngle;
    }

    public void setMinVerticalAngle(float minVerticalAngle) {
        this.minVerticalAngle = minVerticalAngle;
    }

    public float getMaxVerticalAngle() {
        return maxVerticalAngle;
    }

    public void setMaxVerticalAngle(float maxVerticalAngle) {
        this.maxVerticalAngle = maxVerticalAngle;
    }

    public float getReductionSpeed() {
        return reductionSpeed;
    }

    public void setReductionSpeed(float reductionSpeed) {
        this.reductionSpeed = reductionSpeed;
    }

    public boolean isDefaultGood() {
        return defaultGood;
    }

    public Long getModifiedTimeL() {
        return modifiedTimeL;
    }

    public void setModifiedTimeL(Long modifiedTimeL) {
        this.modifiedTimeL = modifiedTimeL;
    }

    public Integer getBalanceValue() {
        // Derives the value from the nullable field: an element without balanceValue leaves null
        // and this returns 0, while a parsed 5 returns 5. The result is never null even though the
        // type is Integer.
        return this.balanceValue != null ? this.balanceValue : 0;
    }

    public void setBalanceValue(Integer balanceValue) {
        this.balanceValue = balanceValue;
    }

    /**
     * Storing null is allowed; getWeight then reports 0, and serialization has an optional
     * attribute with no value to write.
     */
    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public Integer getWeight() {
        // Same null-to-zero rule as getBalanceValue: a missing weight reads as 0, not null.
        return this.weight != null ? this.weight : 0;
    }

    /**
     * No tank field exists; this returns shipID, so a value set through setShipID is read back
     * here.
     */
    public long getTankID() {
        return shipID;
    }

    /**
     * Overwrites shipID, so it changes what getShipID returns and which value is written to the
     * required shipID attribute.
     */
    public void setTankID(long tankID) {
        this.shipID = tankID;
    }

    public String getStatisticTitle() {
        return statisticTitle;
    }

    public void setStatisticTitle(String statisticTitle) {
        this.statisticTitle = statisticTitle;
    }

    public String getGoogleProductID() {
        return googleProductID;
    }

    public void setGoogleProductID(String gpid) {
        // The value is written to the short "gpid" attribute, not to an attribute named after the
        // field.
        this.googleProductID = gpid;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    /**
     * @return the expCost
     */
    public int getExpCost() {
        // Returns 0 for items parsed without an expCost attribute, as the field is a primitive
        // int.
        return expCost;
    }

    /**
     * @param expCost the expCost to set
     */
    public void setExpCost(int expCost) {
        // Serialization always writes this value, including 0, because a primitive field cannot be
        // absent.
        this.expCost = expCost;
    }
}
