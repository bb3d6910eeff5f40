/*
 * Jackson 1.x reply describing a dynamic offer: its outcome, message, price, ID and time left. It
 * also lists the rewards it bundles: tank, magic, cannon ball, amplifier and premium-equipment
 * tank IDs, plus coins, discount points, skill points, premium days or battles, slots and an
 * unlimited-premium flag. Each private field is bound to a short JSON key, getters and setters
 * play no part in mapping, and unknown keys are ignored when reading. The no-argument constructor
 * serves Jackson. The one-argument constructor builds a reply that carries only an OfferResult and
 * leaves every other field at its default.
 */
package com.talbevan.tank.common.net.bean.offer.dynamic;

import com.talbevan.tank.common.net.bean.JSONWebBean;
import com.talbevan.tank.common.types.OfferResult;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DynamicOfferResponse implements JSONWebBean {
    @JsonProperty("or")
    private OfferResult offerResult;
    @JsonProperty("om")
    private String offerMsg;
    @JsonProperty("ofp")
    private int offerPrice;
    @JsonProperty("id")
    private long id;
    @JsonProperty("lt")
    private long leftTime;
    /**
     * The ID lists stay null, not empty, when their keys are absent, so readers of tids, mids,
     * cbids, aids and petids must allow for null as well as for an empty list.
     */
    @JsonProperty("tids")
    private List<Long> tankIds;
    @JsonProperty("mids")
    private List<Long> magicIds;
    @JsonProperty("cbids")
    private List<Long> cannonBallIds;
    @JsonProperty("aids")
    private List<Long> amplifierIds;
    @JsonProperty("cs")
    private int coins;
    @JsonProperty("dp")
    private int discountPoints;
    /**
     * oldPrice is a boxed Integer, so it is null when the olp key is absent or sent as null. The
     * int fields instead fall back to 0, so for them a missing value looks the same as a real 0.
     */
    @JsonProperty("olp")
    private Integer oldPrice;
    @JsonProperty("fsps")
    private int freeSkillPoints;
    @JsonProperty("pd")
    private int premiumDays;
    @JsonProperty("ss")
    private int slots;
    @JsonProperty("petids")
    private List<Long> premiumEquipmentsTankIds;
    @JsonProperty("pb")
    private int premiumBattles;
    /**
     * A primitive flag, so it reads false when the pi key is missing and cannot show that it was
     * absent.
     */
    @JsonProperty("pi")
    private boolean premiumInfinity;

    public DynamicOfferResponse() {
    }

    public List<Long> getAmplifierIds() {
        return this.amplifierIds;
    }

    public List<Long> getCannonBallIds() {
        return this.cannonBallIds;
    }

    public int getCoins() {
        return this.coins;
    }

    public int getDiscountPoints() {
        return this.discountPoints;
    }

    public int getFreeSkillPoints() {
        return this.freeSkillPoints;
    }

    public long getId() {
        return this.id;
    }

    public long getLeftTime() {
        return this.leftTime;
    }

    public List<Long> getMagicIds() {
        return this.magicIds;
    }

    public String getOfferMsg() {
        return this.offerMsg;
    }

    public int getOfferPrice() {
        return this.offerPrice;
    }

    public OfferResult getOfferResult() {
        return this.offerResult;
    }

    public Integer getOldPrice() {
        return this.oldPrice;
    }

    public int getPremiumBattles() {
        return this.premiumBattles;
    }

    public int getPremiumDays() {
        return this.premiumDays;
    }

    public List<Long> getPremiumEquipmentsTankIds() {
        return this.premiumEquipmentsTankIds;
    }

    public int getSlots() {
        return this.slots;
    }

    public List<Long> getTankIds() {
        return this.tankIds;
    }

    public boolean isPremiumInfinity() {
        return this.premiumInfinity;
    }

    public void setAmplifierIds(List<Long> amplifierIds) {
        this.amplifierIds = amplifierIds;
    }

    public void setCannonBallIds(List<Long> cannonBallIds) {
        this.cannonBallIds = cannonBallIds;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setDiscountPoints(int discountPoints) {
        this.discountPoints = discountPoints;
    }

    public void setFreeSkillPoints(int freeSkillPoints) {
        this.freeSkillPoints = freeSkillPoints;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
    }

    public void setMagicIds(List<Long> magicIds) {
        this.magicIds = magicIds;
    }

    public void setOfferMsg(String offerMsg) {
        this.offerMsg = offerMsg;
    }

    public void setOfferPrice(int offerPrice) {
        this.offerPrice = offerPrice;
    }

    public void setOfferResult(OfferResult offerResult) {
        this.offerResult = offerResult;
    }

    public void setOldPrice(Integer oldPrice) {
        this.oldPrice = oldPrice;
    }

    public void setPremiumBattles(int premiumBattles) {
        this.premiumBattles = premiumBattles;
    }

    public void setPremiumDays(int premiumDays) {
        this.premiumDays = premiumDays;
    }

    public void setPremiumEquipmentsTankIds(List<Long> premiumEquipmentsTankIds) {
        this.premiumEquipmentsTankIds = premiumEquipmentsTankIds;
    }

    public void setPremiumInfinity(boolean premiumInfinity) {
        this.premiumInfinity = premiumInfinity;
    }

    public void setSlots(int slots) {
        this.slots = slots;
    }

    public void setTankIds(List<Long> tankIds) {
        this.tankIds = tankIds;
    }

    /**
     * Sets offerResult only. offerMsg, oldPrice and all five ID lists remain null, the numeric
     * fields stay 0 and premiumInfinity stays false.
     */
    public DynamicOfferResponse(OfferResult offerResult) {
        this.offerResult = offerResult;
    }
}
