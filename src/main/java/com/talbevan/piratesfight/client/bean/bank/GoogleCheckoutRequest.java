/*
 * Holds one purchase record for the checkout request, written by Simple XML as a
 * google-checkout-request element. The caller fills it through the setters; there are no getters.
 * Seven values are attributes and purchaseState is a child element. Null strings are left out, but
 * the primitive quantity and purchaseTime are always written.
 */
package com.talbevan.piratesfight.client.bean.bank;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "google-checkout-request")
public class GoogleCheckoutRequest {

    @Attribute(name = "orderId", required = false)
    private String orderId;
    @Attribute(name = "productId", required = false)
    private String productId;
    /**
     * An int cannot be null, so an unset quantity is sent as 0 instead of being left out.
     */
    @Attribute(name = "quantity", required = false)
    private int quantity;
    @Attribute(name = "token", required = false)
    private String token;
    @Attribute(name = "merchantOrderNumber", required = false)
    private String merchantOrderNumber;
    /**
     * Same as quantity: a purchase time that was never set goes out as 0.
     */
    @Attribute(name = "purchaseTime", required = false)
    private long purchaseTime;
    @Attribute(name = "developerPayload", required = false)
    private String developerPayload;
    /**
     * The only value written as a child element rather than an attribute, so a reader must look
     * for a purchaseState element, not an attribute.
     */
    @Element(name = "purchaseState", required = false)
    private String purchaseState;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setMerchantOrderNumber(String merchantOrderNumber) {
        this.merchantOrderNumber = merchantOrderNumber;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public void setPurchaseState(String purchaseState) {
        this.purchaseState = purchaseState;
    }
}
