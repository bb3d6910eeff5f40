/*
 * Read-only view of one open-iab-bank-item element that Simple XML fills from attributes. It pairs
 * the item's sku and storeSku with a market name and two integer amounts. The class has no
 * setters, so values come only from deserialization.
 */
package com.talbevan.piratesfight.client.bean.bank.billing;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "open-iab-bank-item")
public class OpenIabBankItemDTO {

    @Attribute(name = "sku", required = false)
    private String sku;
    @Attribute(name = "storeSku", required = false)
    private String storeSku;
    @Attribute(name = "marketName", required = false)
    private String marketName;
    /**
     * Missing gold or cost attributes leave these at 0, so a zero here cannot be told apart from
     * an absent attribute.
     */
    @Attribute(name = "gold", required = false)
    private int gold;
    @Attribute(name = "cost", required = false)
    private int cost;

    public String getSku() {
        return sku;
    }

    public String getStoreSku() {
        return storeSku;
    }

    public String getMarketName() {
        return marketName;
    }

    public int getGold() {
        return gold;
    }

    public int getCost() {
        return cost;
    }
}
