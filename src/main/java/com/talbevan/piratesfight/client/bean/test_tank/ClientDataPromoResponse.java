/*
 * Simple XML bean that describes offers for a test tank and a promo tank: their IDs, prices,
 * finish-battle and purchase flags, discount factors and a slot price. Every value is optional.
 * Fields left absent in the XML keep their declared initial value: null for the boxed IDs, prices
 * and flags, 1 for the five float discounts, 10 for the slot price and 0 for the slot discount.
 * The slot price and slot discount are read from child elements. All other values are read from
 * attributes of the root element.
 */
package com.talbevan.piratesfight.client.bean.test_tank;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "client-data-promo-response")
public class ClientDataPromoResponse {

    @Attribute(name = "ttid", required = false)
    private Long testTankID;

    @Attribute(name = "ttppr", required = false)
    private Integer testTankPremiumPrice;

    @Attribute(name = "ttgpr", required = false)
    private Integer testTankGoodsPrice;

    @Attribute(name = "ttepr", required = false)
    private Integer testTankExaminePrice;

    @Attribute(name = "isttfb", required = false)
    private Boolean isTestTankFinishBattle;

    @Attribute(name = "isptfb", required = false)
    private Boolean isPromoTankFinishBattle;

    @Attribute(name = "isttwp", required = false)
    private Boolean isTestTankWasPurchased;

    /**
     * A primitive float with a default of 1, so getTestExamineDiscount returns 1 rather than null
     * when the "ted" attribute is missing; the other four float discounts below work the same way.
     */
    @Attribute(name = "ted", required = false)
    private float testExamineDiscount = 1f;

    @Attribute(name = "tpd", required = false)
    private float testPremDiscount = 1f;

    @Attribute(name = "ped", required = false)
    private float promoExamineDiscount = 1f;

    @Attribute(name = "ppd", required = false)
    private float promoPremDiscount = 1f;

    @Attribute(name = "ptd", required = false)
    private float promoTankDiscount = 1f;

    @Attribute(name = "ptid", required = false)
    private Long promoTankID;

    @Attribute(name = "ptppr", required = false)
    private Integer promoTankPremiumPrice;

    @Attribute(name = "ptgpr", required = false)
    private Integer promoTankGoodsPrice;

    @Attribute(name = "ptepr", required = false)
    private Integer promoTankExaminePrice;

    @Element(name = "slp", required = false)
    private Integer slotPrice = 10;

    /**
     * Also a child element; unlike the float discount attributes, its default is 0 rather than 1,
     * and it is boxed, so a setter call can make it null.
     */
    @Element(name = "sld", required = false)
    private Float slotDiscount = 0f;


    /**
     * Returns null when "isptfb" was absent, so a caller must check for null before unboxing to
     * boolean. The other Boolean getters behave the same way.
     */
    public Boolean getIsPromoTankFinishBattle() {
        return isPromoTankFinishBattle;
    }

    public Boolean getIsTestTankFinishBattle() {
        return isTestTankFinishBattle;
    }

    public Boolean getIsTestTankWasPurchased() {
        return isTestTankWasPurchased;
    }

    public float getPromoExamineDiscount() {
        return promoExamineDiscount;
    }

    public float getPromoPremDiscount() {
        return promoPremDiscount;
    }

    public float getPromoTankDiscount() {
        return promoTankDiscount;
    }

    /**
     * Boxed price; null means the "ptepr" attribute was missing, which is different from a price
     * of 0.
     */
    public Integer getPromoTankExaminePrice() {
        return promoTankExaminePrice;
    }

    public Integer getPromoTankGoodsPrice() {
        return promoTankGoodsPrice;
    }

    public Long getPromoTankID() {
        return promoTankID;
    }

    public Integer getPromoTankPremiumPrice() {
        return promoTankPremiumPrice;
    }

    /**
     * Returns 0 unless an "sld" element was present or setSlotDiscount was called.
     */
    public Float getSlotDiscount() {
        return slotDiscount;
    }

    /**
     * Returns 10 unless an "slp" element was present or setSlotPrice was called.
     */
    public Integer getSlotPrice() {
        return slotPrice;
    }

    public float getTestExamineDiscount() {
        return testExamineDiscount;
    }

    public float getTestPremDiscount() {
        return testPremDiscount;
    }

    public Integer getTestTankExaminePrice() {
        return testTankExaminePrice;
    }

    public Integer getTestTankGoodsPrice() {
        return testTankGoodsPrice;
    }

    /**
     * Null when "ttid" was absent; a caller can use this to tell that no test tank was sent.
     */
    public Long getTestTankID() {
        return testTankID;
    }

    public Integer getTestTankPremiumPrice() {
        return testTankPremiumPrice;
    }

    public void setIsPromoTankFinishBattle(Boolean isPromoTankFinishBattle) {
        this.isPromoTankFinishBattle = isPromoTankFinishBattle;
    }

    public void setIsTestTankFinishBattle(Boolean isTestTankFinishBattle) {
        this.isTestTankFinishBattle = isTestTankFinishBattle;
    }

    public void setIsTestTankWasPurchased(Boolean isTestTankWasPurchased) {
        this.isTestTankWasPurchased = isTestTankWasPurchased;
    }

    public void setPromoExamineDiscount(float promoExamineDiscount) {
        this.promoExamineDiscount = promoExamineDiscount;
    }

    public void setPromoPremDiscount(float promoPremDiscount) {
        this.promoPremDiscount = promoPremDiscount;
    }

    public void setPromoTankDiscount(float promoTankDiscount) {
        this.promoTankDiscount = promoTankDiscount;
    }

    public void setPromoTankExaminePrice(Integer promoTankExaminePrice) {
        this.promoTankExaminePrice = promoTankExaminePrice;
    }

    public void setPromoTankGoodsPrice(Integer promoTankGoodsPrice) {
        this.promoTankGoodsPrice = promoTankGoodsPrice;
    }

    public void setPromoTankID(Long promoTankID) {
        this.promoTankID = promoTankID;
    }

    public void setPromoTankPremiumPrice(Integer promoTankPremiumPrice) {
        this.promoTankPremiumPrice = promoTankPremiumPrice;
    }

    public void setSlotDiscount(Float slotDiscount) {
        this.slotDiscount = slotDiscount;
    }

    public void setSlotPrice(Integer slotPrice) {
        this.slotPrice = slotPrice;
    }

    public void setTestExamineDiscount(float testExamineDiscount) {
        this.testExamineDiscount = testExamineDiscount;
    }

    public void setTestPremDiscount(float testPremDiscount) {
        this.testPremDiscount = testPremDiscount;
    }

    public void setTestTankExaminePrice(Integer testTankExaminePrice) {
        this.testTankExaminePrice = testTankExaminePrice;
    }

    public void setTestTankGoodsPrice(Integer testTankGoodsPrice) {
        this.testTankGoodsPrice = testTankGoodsPrice;
    }

    public void setTestTankID(Long testTankID) {
        this.testTankID = testTankID;
    }

    public void setTestTankPremiumPrice(Integer testTankPremiumPrice) {
        this.testTankPremiumPrice = testTankPremiumPrice;
    }
}
