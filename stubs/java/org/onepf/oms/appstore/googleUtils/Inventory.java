package org.onepf.oms.appstore.googleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for OpenIAB's Inventory (not served by any registry). No app store is reachable, so
 * nothing is ever owned.
 */
public class Inventory {

    public List<Purchase> getAllPurchases() {
        return new ArrayList<>();
    }
}
