package com.android.vending.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for a purchase of Google Play in-app billing's IabHelper (not served by any registry).
 * The billing stand-in never makes one; the fields are read from the purchase's JSON.
 */
public class Purchase {

    private String itemType;
    private String originalJson;
    private String signature;
    private JSONObject json;

    public Purchase(String itemType, String originalJson, String signature) throws JSONException {
        this.itemType = itemType;
        this.originalJson = originalJson;
        this.signature = signature;
        this.json = new JSONObject(originalJson);
    }

    public String getItemType() {
        return itemType;
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public String getPackageName() {
        return json.optString("packageName");
    }

    public String getSku() {
        return json.optString("productId");
    }

    public long getPurchaseTime() {
        return json.optLong("purchaseTime");
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState");
    }

    public String getDeveloperPayload() {
        return json.optString("developerPayload");
    }

    public String getToken() {
        // Reads only purchaseToken; Google's Purchase reads token first and falls back to
        // purchaseToken.
        return json.optString("purchaseToken");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "PurchaseInfo(type:" + itemType + "):" + originalJson;
    }
}
