package org.onepf.oms.appstore.googleUtils;

/**
 * Stand-in for OpenIAB's Purchase (not served by any registry): the store's receipt JSON, its
 * signature and the store's name. The billing stand-in never makes one.
 */
public class Purchase {

    private String appstoreName;
    private String originalJson;
    private String signature;

    public Purchase(String appstoreName, String originalJson, String signature) {
        this.appstoreName = appstoreName;
        this.originalJson = originalJson;
        this.signature = signature;
    }

    public String getAppstoreName() {
        return appstoreName;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "Purchase(" + appstoreName + "):" + originalJson;
    }
}
