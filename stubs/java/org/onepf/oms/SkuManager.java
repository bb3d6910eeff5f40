package org.onepf.oms;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for OpenIAB's SkuManager (not served by any registry): keeps each store's SKU for an
 * item's SKU, one mapping per store.
 */
public class SkuManager {

    private static final SkuManager instance = new SkuManager();

    private Map<String, Map<String, String>> storeSkus = new HashMap<>();

    public static SkuManager getInstance() {
        return instance;
    }

    public SkuManager mapSku(String sku, String storeName, String storeSku) {
        if (sku == null || storeName == null || storeSku == null) {
            throw new IllegalArgumentException("sku, storeName and storeSku must be given");
        }
        Map<String, String> skus = storeSkus.get(storeName);
        if (skus == null) {
            skus = new HashMap<>();
            storeSkus.put(storeName, skus);
        }
        skus.put(sku, storeSku);
        return this;
    }
}
