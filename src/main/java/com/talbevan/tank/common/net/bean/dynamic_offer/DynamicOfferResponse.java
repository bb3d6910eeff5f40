/*
 * Maps a dynamic-offer response between Java and JSON with Jackson 1.x, using short JSON keys.
 * Jackson reads and writes the private fields directly and drops unknown keys while reading. The
 * getters and setters are only for Java callers. The offer result can be set through a
 * constructor, and every other field is filled field by field.
 */
package com.talbevan.tank.common.net.bean.dynamic_offer;

import com.talbevan.tank.common.net.bean.JSONWebBean;
import com.talbevan.tank.common.types.OfferResult;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DynamicOfferResponse implements JSONWebBean {

    @JsonProperty("id")
    private long id;

    @JsonProperty("ofp")
    private int offerPrice;

    /**
     * Unlike the primitive offerPrice, which reads as 0 when "ofp" is missing, this boxed field
     * stays null when "olp" is absent or null, so callers can tell "no old price" from zero.
     */
    @JsonProperty("olp")
    private Integer oldPrice;

    @JsonProperty("om")
    private String offerMsg;

    @JsonProperty("or")
    private OfferResult offerResult;

    @JsonProperty("lt")
    private long leftTime;

    @JsonProperty("cs")
    private int coins;

    @JsonProperty("ss")
    private int slots;

    @JsonProperty("fsps")
    private int freeSkillPoints;

    @JsonProperty("pb")
    private int premiumBattles;

    @JsonProperty("pd")
    private int premiumDays;

    @JsonProperty("pi")
    private boolean premiumInfinity;

    /**
     * All five id lists stay null when their key is missing. They are never replaced by empty
     * lists, so callers must check for null before iterating.
     */
    @JsonProperty("tids")
    private List<Long> tankIds;

    @JsonProperty("cbids")
    private List<Long> cannonBallIds;

    @JsonProperty("mids")
    private List<Long> magicIds;

    @JsonProperty("aids")
    private List<Long> amplifierIds;

    @JsonProperty("petids")
    private List<Long> premiumEquipmentsTankIds;

    /**
     * Jackson needs this no-argument constructor to build an instance before setting fields from
     * JSON. Primitive fields start at 0 or false and references start at null.
     */
    public DynamicOfferResponse() {
    }

    /**
     * Only the result is set here. For example, new DynamicOfferResponse(r) has id 0, offerPrice
     * 0, oldPrice null and all lists null until the setters are called.
     */
    public DynamicOfferResponse(OfferResult offerResult) {
        this.offerResult = offerResult;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getOfferMsg() {
        return offerMsg;
    }

    public void setOfferMsg(String offerMsg) {
        this.offerMsg = offerMsg;
    }

    public OfferResult getOfferResult() {
        return offerResult;
    }

    public void setOfferResult(OfferResult offerResult) {
        this.offerResult = offerResult;
    }

    public int getOfferPrice() {
        return offerPrice;
    }

    public void setOfferPrice(int offerPrice) {
        this.offerPrice = offerPrice;
    }

    public long getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public int getSlots() {
        return slots;
    }

    public void setSlots(int slots) {
        this.slots = slots;
    }

    public int getFreeSkillPoints() {
        return freeSkillPoints;
    }

    public void setFreeSkillPoints(int freeSkillPoints) {
        this.freeSkillPoints = freeSkillPoints;
    }

    public int getPremiumBattles() {
        return premiumBattles;
    }

    public void setPremiumBattles(int premiumBattles) {
        this.premiumBattles = premiumBattles;
    }

    public int getPremiumDays() {
        return premiumDays;
    }

    public void setPremiumDays(int premiumDays) {
        this.premiumDays = premiumDays;
    }

    public boolean isPremiumInfinity() {
        return premiumInfinity;
    }

    public void setPremiumInfinity(boolean premiumInfinity) {
        this.premiumInfinity = premiumInfinity;
    }

    public List<Long> getTankIds() {
        return tankIds;
    }

    /**
     * The list reference is stored as given, and getTankIds returns that same reference. A caller
     * that later changes its list also changes this bean, and the same holds for the other list
     * setters.
     */
    public void setTankIds(List<Long> tankIds) {
        this.tankIds = tankIds;
    }

    public List<Long> getCannonBallIds() {
        return cannonBallIds;
    }

    public void setCannonBallIds(List<Long> cannonBallIds) {
        this.cannonBallIds = cannonBallIds;
    }

    public List<Long> getMagicIds() {
        return magicIds;
    }

    public void setMagicIds(List<Long> magicIds) {
        this.magicIds = magicIds;
    }

    public List<Long> getAmplifierIds() {
        return amplifierIds;
    }

    public void setAmplifierIds(List<Long> amplifierIds) {
        this.amplifierIds = amplifierIds;
    }

    public List<Long> getPremiumEquipmentsTankIds() {
        return premiumEquipmentsTankIds;
    }

    public void setPremiumEquipmentsTankIds(List<Long> premiumEquipmentsTankIds) {
        this.premiumEquipmentsTankIds = premiumEquipmentsTankIds;
    }

    /**
     * This can return null. Assigning the result straight to an int unboxes it and throws
     * NullPointerException when no old price was set.
     */
    public Integer getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(Integer oldPrice) {
        this.oldPrice = oldPrice;
    }
}
