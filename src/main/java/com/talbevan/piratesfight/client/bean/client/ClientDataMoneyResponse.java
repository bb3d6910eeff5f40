/*
 * Carries a user's currencies, experience, skill points, fuel and premium state as one
 * client-data-money-response element with short optional attributes. Primitive fields read as 0
 * when their attribute is absent. Boxed fields stay null instead, so a caller can tell a missing
 * boxed value from zero, but unboxing such a null throws NullPointerException.
 */
package com.talbevan.piratesfight.client.bean.client;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "client-data-money-response")
public class ClientDataMoneyResponse {

    /**
     * coins, freeExperience, pearls and tankExperience are primitives, so they default to 0 when
     * missing. Every other number here is boxed and may be null.
     */
    @Attribute(name = "c", required = false)
    private int coins;
    @Attribute(name = "dp", required = false)
    private Integer discountPoints;
    @Attribute(name = "fe", required = false)
    private int freeExperience;
    @Attribute(name = "fsp", required = false)
    private Integer freeSkillPoints;
    /**
     * Fuel is split across three attributes. fc is a Float and may hold a fraction, while fm and
     * fr are Shorts limited to whole numbers from -32768 to 32767.
     */
    @Attribute(name = "fc", required = false)
    private Float fuelCurrent;
    @Attribute(name = "fm", required = false)
    private Short fuelMax;
    @Attribute(name = "fr", required = false)
    private Short fuelRegeneration;
    /**
     * Unlike every other value here, needUpdateTanks is mapped as a child element named nut rather
     * than an attribute, so it must appear nested inside the response element.
     */
    @Element(name = "nut", required = false)
    private Boolean needUpdateTanks;
    @Attribute(name = "p", required = false)
    private int pearls;
    @Attribute(name = "premiumBattles", required = false)
    private Integer premiumBattles;
    /**
     * premiumDays and premiumInfinity are separate values and nothing here combines them, so a
     * reader has to check both.
     */
    @Attribute(name = "premiumDays", required = false)
    private Long premiumDays;
    @Attribute(name = "infp", required = false)
    private Boolean premiumInfinity;
    @Attribute(name = "te", required = false)
    private int tankExperience;
    @Attribute(name = "tsp", required = false)
    private Integer tankSkillPoints;

    public int getCoins() {
        return coins;
    }

    public Integer getDiscountPoints() {
        return discountPoints;
    }

    public int getFreeExperience() {
        return freeExperience;
    }

    public Integer getFreeSkillPoints() {
        return freeSkillPoints;
    }

    public Float getFuelCurrent() {
        return fuelCurrent;
    }

    public Short getFuelMax() {
        return fuelMax;
    }

    public Short getFuelRegeneration() {
        return fuelRegeneration;
    }

    public Boolean getNeedUpdateTanks() {
        return needUpdateTanks;
    }

    public int getPearls() {
        return pearls;
    }

    public Integer getPremiumBattles() {
        return premiumBattles;
    }

    public Long getPremiumDays() {
        return premiumDays;
    }

    public Boolean getPremiumInfinity() {
        return premiumInfinity;
    }

    public int getTankExperience() {
        return tankExperience;
    }

    public Integer getTankSkillPoints() {
        return tankSkillPoints;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setDiscountPoints(Integer discountPoints) {
        this.discountPoints = discountPoints;
    }

    public void setFreeExperience(int freeExperience) {
        this.freeExperience = freeExperience;
    }

    public void setFreeSkillPoints(Integer freeSkillPoints) {
        this.freeSkillPoints = freeSkillPoints;
    }

    public void setFuelCurrent(Float fuelCurrent) {
        this.fuelCurrent = fuelCurrent;
    }

    public void setFuelMax(Short fuelMax) {
        this.fuelMax = fuelMax;
    }

    public void setFuelRegeneration(Short fuelRegeneration) {
        this.fuelRegeneration = fuelRegeneration;
    }

    public void setNeedUpdateTanks(Boolean needUpdateTanks) {
        this.needUpdateTanks = needUpdateTanks;
    }

    public void setPearls(int pearls) {
        this.pearls = pearls;
    }

    public void setPremiumBattles(Integer premiumBattles) {
        this.premiumBattles = premiumBattles;
    }

    public void setPremiumDays(Long premiumDays) {
        this.premiumDays = premiumDays;
    }

    public void setPremiumInfinity(Boolean premiumInfinity) {
        this.premiumInfinity = premiumInfinity;
    }

    public void setTankExperience(int tankExperience) {
        this.tankExperience = tankExperience;
    }

    public void setTankSkillPoints(Integer tankSkillPoints) {
        this.tankSkillPoints = tankSkillPoints;
    }
}
