/*
 * Collects one player's battle results: money and experience factors, first-win and win-series
 * rewards, shot, hit, pierce and crit counters, effectiveness figures and a lazily created list of
 * goods items. Fields are filled by setters or by the inc and add methods, which change a value in
 * place, so one instance can be built up step by step and then read. The copy constructor
 * duplicates the numbers into a new object, and BattleResultStatistic_V46 builds on it to add
 * skill points. It is Serializable, and discountPointsDrop is its only transient field.
 */
package com.talbevan.tank.common.net.bean.game.statistic;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Tagged with protocol version V_44, while the award and drop beans are tagged START. Because the
 * class is Serializable, writing an instance whose goodsItems is non-null also needs every
 * GoodsItem to be serializable; otherwise ObjectOutputStream throws NotSerializableException.
 */
@Protocol(version = ProtocolVersion.V_44)
public class BattleResultStatistic implements Serializable {

    /**
     * Counters start at 0. They change only through their setters or, for some of them, an inc
     * method that adds exactly one.
     */
    private int armorPiercingCount;
    private int armorPiercingReceivedCount;
    /**
     * Factor fields default to 0.0f when never set. Nothing in this class multiplies them, so
     * their meaning lies with whoever reads them.
     */
    private float amplifierExpFactor;
    private float amplifierFreeExpFactor;
    private float amplifierMoneyFactor;
    private int awardSilver;
    private int baseMoney;
    private int critCount;
    private int critReceivedCount;
    /**
     * Transient, so Java serialization skips it and a deserialized copy reads 0. It is also left
     * out of the copy constructor and of toString.
     */
    private transient int discountPointsDrop;
    /**
     * effectiveness and rawRating are floats that are only stored and copied here, never computed.
     */
    private float effectiveness;
    private boolean firstWin;
    private float firstWinExp;
    private float firstWinMoneyFactor;
    private float firstWinTankFactor;
    /**
     * Stays null until addGoodsItem or setGoodsItems runs, so getGoodsItems can return null and
     * callers must check before iterating.
     */
    private List<GoodsItem> goodsItems;
    private int hitCount;
    private int hitReceivedCount;
    private float premiumExpFactor;
    private float premiumMoneyFactor;
    private float rawRating;
    private int shotCount;
    private int simpleEconomicsSilver;
    /**
     * A byte, so only values from -128 to 127 fit.
     */
    private byte tankTestType;

    /**
     * Win-series rewards are stored as ints, unlike the float first-win values, so they hold whole
     * amounts only.
     */
    private int winSeriesExp;
    private int winSeriesFreeExp;
    private int winSeriesGold;
    private int winSeriesNumber;
    private int winSeriesSilver;

    /**
     * Leaves every number at zero, firstWin false and goodsItems null.
     */
    public BattleResultStatistic() {
    }

    /**
     * Accumulates rather than replaces: starting at 0, adding 5 then -2 leaves 3. The int addition
     * wraps on overflow.
     */
    public void addDiscountPointsDrop(int points) {
        this.discountPointsDrop += points;
    }

    /**
     * Creates the ArrayList on first use, so a fresh object with no items still has goodsItems
     * null, and the first call makes a one-element list. If setGoodsItems supplied an unmodifiable
     * list, add throws UnsupportedOperationException.
     */
    public void addGoodsItem(GoodsItem goodsItem) {
        if (this.goodsItems == null) {
            this.goodsItems = new ArrayList<>();
        }
        this.goodsItems.add(goodsItem);
    }

    public float getAmplifierExpFactor() {
        return this.amplifierExpFactor;
    }

    public float getAmplifierFreeExpFactor() {
        return this.amplifierFreeExpFactor;
    }

    public float getAmplifierMoneyFactor() {
        return this.amplifierMoneyFactor;
    }

    public int getArmorPiercingCount() {
        return this.armorPiercingCount;
    }

    public int getArmorPiercingReceivedCount() {
        return this.armorPiercingReceivedCount;
    }

    public int getAwardSilver() {
        return this.awardSilver;
    }

    public int getBaseMoney() {
        return this.baseMoney;
    }

    public int getCritCount() {
        return this.critCount;
    }

    public int getCritReceivedCount() {
        return this.critReceivedCount;
    }

    /**
     * Returns 0 on an object obtained through Java deserialization or from the copy constructor,
     * whatever the source held.
     */
    public int getDiscountPointsDrop() {
        return this.discountPointsDrop;
    }

    public float getEffectiveness() {
        return this.effectiveness;
    }

    public float getFirstWinExp() {
        return this.firstWinExp;
    }

    public float getFirstWinMoneyFactor() {
        return this.firstWinMoneyFactor;
    }

    public float getFirstWinTankFactor() {
        return this.firstWinTankFactor;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * object and in any object sharing the list.
     */
    public List<GoodsItem> getGoodsItems() {
        return this.goodsItems;
    }

    public int getHitCount() {
        return this.hitCount;
    }

    public int getHitReceivedCount() {
        return this.hitReceivedCount;
    }

    public float getPremiumExpFactor() {
        return this.premiumExpFactor;
    }

    public float getPremiumMoneyFactor() {
        return this.premiumMoneyFactor;
    }

    public float getRawRating() {
        return this.rawRating;
    }

    public int getShotCount() {
        return this.shotCount;
    }

    public int getSimpleEconomicsSilver() {
        return this.simpleEconomicsSilver;
    }

    public byte getTankTestType() {
        return this.tankTestType;
    }

    public int getWinSeriesExp() {
        return this.winSeriesExp;
    }

    public int getWinSeriesFreeExp() {
        return this.winSeriesFreeExp;
    }

    public int getWinSeriesGold() {
        return this.winSeriesGold;
    }

    public int getWinSeriesNumber() {
        return this.winSeriesNumber;
    }

    public int getWinSeriesSilver() {
        return this.winSeriesSilver;
    }

    /**
     * Each inc method adds one to its counter. hitCount and shotCount have no incrementer here and
     * are changed only through their setters.
     */
    public void incArmorPiercingCount() {
        this.armorPiercingCount++;
    }

    public void incArmorPiercingReceivedCount() {
        this.armorPiercingReceivedCount++;
    }

    public void incCritCount() {
        this.critCount++;
    }

    public void incCritReceivedCount() {
        this.critReceivedCount++;
    }

    public void incHitReceivedCount() {
        this.hitReceivedCount++;
    }

    public boolean isFirstWin() {
        return this.firstWin;
    }

    public void setAmplifierExpFactor(float amplifierExpFactor) {
        this.amplifierExpFactor = amplifierExpFactor;
    }

    public void setAmplifierFreeExpFactor(float amplifierFreeExpFactor) {
        this.amplifierFreeExpFactor = amplifierFreeExpFactor;
    }

    public void setAmplifierMoneyFactor(float amplifierMoneyFactor) {
        this.amplifierMoneyFactor = amplifierMoneyFactor;
    }

    public void setArmorPiercingCount(int armorPiercingCount) {
        this.armorPiercingCount = armorPiercingCount;
    }

    public void setArmorPiercingReceivedCount(int armorPiercingReceivedCount) {
        this.armorPiercingReceivedCount = armorPiercingReceivedCount;
    }

    public void setAwardSilver(int awardSilver) {
        this.awardSilver = awardSilver;
    }

    public void setBaseMoney(int baseMoney) {
        this.baseMoney = baseMoney;
    }

    public void setCritCount(int critCount) {
        this.critCount = critCount;
    }

    public void setCritReceivedCount(int critReceivedCount) {
        this.critReceivedCount = critReceivedCount;
    }

    /**
     * Overwrites the total that addDiscountPointsDrop builds, so calling it after those adds
     * discards them.
     */
    public void setDiscountPointsDrop(int discountPointsDrop) {
        this.discountPointsDrop = discountPointsDrop;
    }

    public void setEffectiveness(float effectiveness) {
        this.effectiveness = effectiveness;
    }

    /**
     * firstWin is a flag kept apart from the first-win factor fields; setting it does not change
     * them.
     */
    public void setFirstWin(boolean firstWin) {
        this.firstWin = firstWin;
    }

    public void setFirstWinExp(float firstWinExp) {
        this.firstWinExp = firstWinExp;
    }

    public void setFirstWinMoneyFactor(float firstWinMoneyFactor) {
        this.firstWinMoneyFactor = firstWinMoneyFactor;
    }

    public void setFirstWinTankFactor(float firstWinTankFactor) {
        this.firstWinTankFactor = firstWinTankFactor;
    }

    /**
     * Stores the list reference as given, including null. A later addGoodsItem appends to that
     * same list, or creates a new one if null was passed.
     */
    public void setGoodsItems(List<GoodsItem> goodsItems) {
        this.goodsItems = goodsItems;
    }

    public void setHitCount(int hitCount) {
        this.hitCount = hitCount;
    }

    public void setHitReceivedCount(int hitReceivedCount) {
        this.hitReceivedCount = hitReceivedCount;
    }

    public void setPremiumExpFactor(float premiumExpFactor) {
        this.premiumExpFactor = premiumExpFactor;
    }

    public void setPremiumMoneyFactor(float premiumMoneyFactor) {
        this.premiumMoneyFactor = premiumMoneyFactor;
    }

    public void setRawRating(float rawRating) {
        this.rawRating = rawRating;
    }

    public void setShotCount(int shotCount) {
        this.shotCount = shotCount;
    }

    public void setSimpleEconomicsSilver(int simpleEconomicsSilver) {
        this.simpleEconomicsSilver = simpleEconomicsSilver;
    }

    /**
     * Takes a byte, so a caller holding an int must cast, which keeps only the low eight bits:
     * (byte) 200 becomes -56.
     */
    public void setTankTestType(byte tankTestType) {
        this.tankTestType = tankTestType;
    }

    public void setWinSeriesExp(int winSeriesExp) {
        this.winSeriesExp = winSeriesExp;
    }

    public void setWinSeriesFreeExp(int winSeriesFreeExp) {
        this.winSeriesFreeExp = winSeriesFreeExp;
    }

    public void setWinSeriesGold(int winSeriesGold) {
        this.winSeriesGold = winSeriesGold;
    }

    public void setWinSeriesNumber(int winSeriesNumber) {
        this.winSeriesNumber = winSeriesNumber;
    }

    public void setWinSeriesSilver(int winSeriesSilver) {
        this.winSeriesSilver = winSeriesSilver;
    }

    /**
     * Omits baseMoney, winSeriesNumber, tankTestType and discountPointsDrop. goodsItems prints
     * through the list's own toString, or as null.
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("BattleResultStatistic{awardSilver=");
        stringBuilder.append(this.awardSilver);
        stringBuilder.append(", firstWin=");
        stringBuilder.append(this.firstWin);
        stringBuilder.append(", firstWinMoneyFactor=");
        stringBuilder.append(this.firstWinMoneyFactor);
        stringBuilder.append(", firstWinExp=");
        stringBuilder.append(this.firstWinExp);
        stringBuilder.append(", firstWinTankFactor=");
        stringBuilder.append(this.firstWinTankFactor);
        stringBuilder.append(", premiumMoneyFactor=");
        stringBuilder.append(this.premiumMoneyFactor);
        stringBuilder.append(", premiumExpFactor=");
        stringBuilder.append(this.premiumExpFactor);
        stringBuilder.append(", simpleEconomicsSilver=");
        stringBuilder.append(this.simpleEconomicsSilver);
        stringBuilder.append(", winSeriesSilver=");
        stringBuilder.append(this.winSeriesSilver);
        stringBuilder.append(", winSeriesGold=");
        stringBuilder.append(this.winSeriesGold);
        stringBuilder.append(", winSeriesExp=");
        stringBuilder.append(this.winSeriesExp);
        stringBuilder.append(", winSeriesFreeExp=");
        stringBuilder.append(this.winSeriesFreeExp);
        stringBuilder.append(", goodsItems=");
        stringBuilder.append(this.goodsItems);
        stringBuilder.append(", effectiveness=");
        stringBuilder.append(this.effectiveness);
        stringBuilder.append(", rawRating=");
        stringBuilder.append(this.rawRating);
        stringBuilder.append(", shotCount=");
        stringBuilder.append(this.shotCount);
        stringBuilder.append(", hitCount=");
        stringBuilder.append(this.hitCount);
        stringBuilder.append(", armorPiercingCount=");
        stringBuilder.append(this.armorPiercingCount);
        stringBuilder.append(", hitReceivedCount=");
        stringBuilder.append(this.hitReceivedCount);
        stringBuilder.append(", armorPiercingReceivedCount=");
        stringBuilder.append(this.armorPiercingReceivedCount);
        stringBuilder.append(", critCount=");
        stringBuilder.append(this.critCount);
        stringBuilder.append(", critReceivedCount=");
        stringBuilder.append(this.critReceivedCount);
        stringBuilder.append(", amplifierExpFactor=");
        stringBuilder.append(this.amplifierExpFactor);
        stringBuilder.append(", amplifierFreeExpFactor=");
        stringBuilder.append(this.amplifierFreeExpFactor);
        stringBuilder.append(", amplifierMoneyFactor=");
        stringBuilder.append(this.amplifierMoneyFactor);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }

    /**
     * Copies every field except discountPointsDrop, which therefore starts at 0 in the copy.
     * goodsItems is copied by reference: when the source already has a list, addGoodsItem on
     * either object appends to the list both see, and when the source list is null, each object
     * later creates its own.
     */
    public BattleResultStatistic(BattleResultStatistic battleResultStatistic) {
        this.baseMoney = battleResultStatistic.baseMoney;
        this.awardSilver = battleResultStatistic.awardSilver;
        this.firstWin = battleResultStatistic.firstWin;
        this.firstWinMoneyFactor = battleResultStatistic.firstWinMoneyFactor;
        this.firstWinExp = battleResultStatistic.firstWinExp;
        this.firstWinTankFactor = battleResultStatistic.firstWinTankFactor;
        this.premiumMoneyFactor = battleResultStatistic.premiumMoneyFactor;
        this.premiumExpFactor = battleResultStatistic.premiumExpFactor;
        this.simpleEconomicsSilver = battleResultStatistic.simpleEconomicsSilver;
        this.winSeriesSilver = battleResultStatistic.winSeriesSilver;
        this.winSeriesGold = battleResultStatistic.winSeriesGold;
        this.winSeriesExp = battleResultStatistic.winSeriesExp;
        this.winSeriesFreeExp = battleResultStatistic.winSeriesFreeExp;
        this.winSeriesNumber = battleResultStatistic.winSeriesNumber;
        this.tankTestType = battleResultStatistic.tankTestType;
        this.goodsItems = battleResultStatistic.goodsItems;
        this.shotCount = battleResultStatistic.shotCount;
        this.hitCount = battleResultStatistic.hitCount;
        this.hitReceivedCount = battleResultStatistic.hitReceivedCount;
        this.armorPiercingCount = battleResultStatistic.armorPiercingCount;
        this.armorPiercingReceivedCount = battleResultStatistic.armorPiercingReceivedCount;
        this.critCount = battleResultStatistic.critCount;
        this.critReceivedCount = battleResultStatistic.critReceivedCount;
        this.amplifierExpFactor = battleResultStatistic.amplifierExpFactor;
        this.amplifierFreeExpFactor = battleResultStatistic.amplifierFreeExpFactor;
        this.amplifierMoneyFactor = battleResultStatistic.amplifierMoneyFactor;
        this.effectiveness = battleResultStatistic.effectiveness;
        this.rawRating = battleResultStatistic.rawRating;
    }
}
