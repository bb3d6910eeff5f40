/*
 * Jackson 1.x reply to a skip-tank offer, carrying the offer outcome, offer ID, tank ID, award ID
 * and price. Each private field is mapped to a short JSON key. Getters and setters are ignored for
 * binding, and unknown incoming keys are skipped.
 */
package com.talbevan.tank.common.net.bean.offer.tank;

import com.talbevan.tank.common.net.bean.JSONWebBean;
import com.talbevan.tank.common.types.OfferResult;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class SkipTankOfferResponse implements JSONWebBean {
    @JsonProperty("or")
    private OfferResult offerResult;
    @JsonProperty("oid")
    private long offerID;
    @JsonProperty("tid")
    private long tankID;
    @JsonProperty("aid")
    private long awardID;
    @JsonProperty("p")
    private int price;

    /**
     * Jackson needs this constructor to create the instance before it sets the private fields
     * directly.
     */
    public SkipTankOfferResponse() {
    }

    public long getAwardID() {
        return this.awardID;
    }

    public long getOfferID() {
        return this.offerID;
    }

    public OfferResult getOfferResult() {
        return this.offerResult;
    }

    public int getPrice() {
        return this.price;
    }

    public long getTankID() {
        return this.tankID;
    }

    public void setAwardID(long awardID) {
        this.awardID = awardID;
    }

    public void setOfferID(long offerID) {
        this.offerID = offerID;
    }

    public void setOfferResult(OfferResult offerResult) {
        this.offerResult = offerResult;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setTankID(long tankID) {
        this.tankID = tankID;
    }

    /**
     * Builds a reply holding only the outcome. The three IDs and the price stay 0, so a reader
     * cannot tell a missing ID from an ID of 0.
     */
    public SkipTankOfferResponse(OfferResult offerResult) {
        this.offerResult = offerResult;
    }
}
