/*
 * Describes one purchase receipt for XML transfer. The receipt data, its signature and a store
 * name are serialized as required child elements, while the order id stays a plain Java field.
 * Every serialized field starts with a fixed default, so a receipt built with the implicit
 * no-argument constructor and no setter calls still serializes all three elements.
 */
package com.talbevan.piratesfight.client.bean.bank.billing;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "open-iab-ready-purchase")
public class OpenIabReceipt {

    /**
     * Not annotated, so Simple XML neither writes nor reads it, and toString leaves it out. It
     * exists only on the Java object.
     */
    String orderId;
    /**
     * Required, so a document missing receipt-data fails to deserialize. On reading, the parsed
     * text replaces this default.
     */
    @Element(name = "receipt-data", required = true)
    String receiptData = "{\"orderId\":\"12999763169054705758.1328523718181299\",\"packageName\":\"com.talbevan.tank.client\",\"productId\":\"api3_999_cent_package\",\"purchaseTime\":1413301733320,\"purchaseState\":0,\"purchaseToken\":\"PURCHASE_TOKEN_PLACEHOLDER\"}";
    @Element(name = "receipt-signature", required = true)
    String receiptSignature = "rq4KwqGvQq8/xOvLpHOMU8jngkQyD7rpd/PRg2sRL1snv4EWT/JwGzudzCdqtAOHZ8fi/ogwpeKyRXimgqTw0bbcIDQ6w81/BVPqE2xc6MF71nCiIR0bqXBZESxVH3qcYVKvMHbofy65B+FAve+v54UfMc+FnGcgIEi4ZUExwzPgcrty5jX97HzivL29pZ7sL5qK/GVdqFAQ1926PXb+aaEXPL8goSALrSRY5vF2MiHPFfdjsuTZBXpOfm8YWLXmV75jqjP/6E05qZTN+siQNXVcQXOVpnoXGgn48lRdG6W5FhHAYxPB0wst4OvlBkOM/pTGYNXY+epryJWnYp1flA==";
    /**
     * Defaults to a fixed store identifier string. Like the other two elements, it is required
     * when reading.
     */
    @Element(name = "store-name", required = true)
    String storeName = "com.google.play";

    public String getOrderId() {
        return orderId;
    }

    public String getReceiptData() {
        return receiptData;
    }

    public String getReceiptSignature() {
        return receiptSignature;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setReceiptData(String receiptData) {
        this.receiptData = receiptData;
    }

    public void setReceiptSignature(String receiptSignature) {
        this.receiptSignature = receiptSignature;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    /**
     * Prints the full receipt data and signature strings, but not orderId.
     */
    @Override
    public String toString() {
        return "OpenIabReadyPurchase{" +
                "receiptData='" + receiptData + '\'' +
                ", receiptSignature='" + receiptSignature + '\'' +
                ", storeName='" + storeName + '\'' +
                '}';
    }
}
