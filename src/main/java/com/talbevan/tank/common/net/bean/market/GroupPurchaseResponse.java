/*
 * Jackson 1.x reply to a group purchase. It holds the main PurchaseResult, a list of further
 * results, and free-experience, silver, gold and discount amounts. Each is bound to a short JSON
 * key through its field, because getter and setter detection is turned off. Keys the class does
 * not know are ignored on reading. It implements JSONWebBean and ResponseInterface and relies on
 * the implicit no-argument constructor for Jackson to create it. Amounts missing from the JSON
 * read as 0.
 */
package com.talbevan.tank.common.net.bean.market;

import com.talbevan.tank.common.net.bean.JSONWebBean;
import com.talbevan.tank.common.net.bean.ResponseInterface;
import com.talbevan.tank.common.types.PurchaseResult;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupPurchaseResponse implements JSONWebBean, ResponseInterface {
    @JsonProperty("pr")
    private PurchaseResult purchaseResult;
    /**
     * Stays null, not an empty list, when the apr key is missing from the JSON, so callers
     * iterating it must check for null first.
     */
    @JsonProperty("apr")
    private List<PurchaseResult> additionalPurchaseResult;
    @JsonProperty("fe")
    private int freeExpAmount;
    @JsonProperty("sa")
    private int silverAmount;
    @JsonProperty("ga")
    private int goldAmount;
    @JsonProperty("da")
    private int discountAmount;

    public List<PurchaseResult> getAdditionalPurchaseResult() {
        return this.additionalPurchaseResult;
    }

    public int getDiscountAmount() {
        return this.discountAmount;
    }

    public int getFreeExpAmount() {
        return this.freeExpAmount;
    }

    public int getGoldAmount() {
        return this.goldAmount;
    }

    public PurchaseResult getPurchaseResult() {
        return this.purchaseResult;
    }

    public int getSilverAmount() {
        return this.silverAmount;
    }

    public void setAdditionalPurchaseResult(List<PurchaseResult> additionalPurchaseResult) {
        this.additionalPurchaseResult = additionalPurchaseResult;
    }

    public void setDiscountAmount(int discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setFreeExpAmount(int freeExpAmount) {
        this.freeExpAmount = freeExpAmount;
    }

    public void setGoldAmount(int goldAmount) {
        this.goldAmount = goldAmount;
    }

    public void setPurchaseResult(PurchaseResult purchaseResult) {
        this.purchaseResult = purchaseResult;
    }

    public void setSilverAmount(int silverAmount) {
        this.silverAmount = silverAmount;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("\nBIZON GroupPurchaseResponse{");
        sb.append("purchaseResult=").append(this.purchaseResult);
        sb.append(", additionalPurchaseResult=").append(this.additionalPurchaseResult);
        sb.append(", freeExpAmount=").append(this.freeExpAmount);
        sb.append(", silverAmount=").append(this.silverAmount);
        sb.append(", goldAmount=").append(this.goldAmount);
        sb.append('}');
        return sb.toString();
    }
}
