/*
 * Holds a newbie-offer reply that Jackson fills from the JSON keys pr, oldp, ofp and om: a
 * purchase result, an old price, an offer price and a message.
 */
package com.talbevan.piratesfight.client.bean.newbie_offer;

import com.talbevan.piratesfight.client.util.PurchaseResult;
import com.talbevan.tank.common.net.bean.JSONWebBean;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Jackson reads and writes the fields directly even though they are private, and ignores the
 * getters and setters; unknown JSON keys are skipped, and missing ones leave the prices at zero
 * and the rest null.
 */
@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewbieOfferResponse implements JSONWebBean{

    @JsonProperty("pr")
    private PurchaseResult purchaseResult;
    @JsonProperty("oldp")
    private int oldPrice;
    @JsonProperty("ofp")
    private int offerPrice;
    @JsonProperty("om")
    private String offerMsg;

    public String getOfferMsg() {
        return offerMsg;
    }

    public int getOfferPrice() {
        return offerPrice;
    }

    public int getOldPrice() {
        return oldPrice;
    }

    public PurchaseResult getPurchaseResult() {
        return purchaseResult;
    }

    public void setOfferMsg(String offerMsg) {
        this.offerMsg = offerMsg;
    }

    public void setOfferPrice(int offerPrice) {
        this.offerPrice = offerPrice;
    }

    public void setOldPrice(int oldPrice) {
        this.oldPrice = oldPrice;
    }

    public void setPurchaseResult(PurchaseResult purchaseResult) {
        this.purchaseResult = purchaseResult;
    }

    /**
     * Prints only purchaseResult, after a leading line break; the prices and message are left out.
     */
    @Override
    public String toString() {
        return "\n BIZON NewbieOfferResponse{purchaseResult=" + purchaseResult + '}';
    }
}
