package com.android.vending.billing;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the owned items of Google Play in-app billing's IabHelper (not served by any
 * registry). No store is reachable, so nothing is ever owned.
 */
public class Inventory {

    public List<String> getAllOwnedSkus() {
        return new ArrayList<>();
    }

    public Purchase getPurchase(String sku) {
        return null;
    }
}
