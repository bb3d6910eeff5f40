/*
 * Wraps a list of PurchasedGood entries in a named purchasedGoodList element.
 */
package com.talbevan.piratesfight.client.bean.client;

import com.talbevan.piratesfight.client.bean.tabs.market.PurchasedGood;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "client-data-purchased-response")
public class ClientDataPurchasedGoodsResponse {

    /**
     * The list is optional and has no initial value, so it is null, not empty, when the element is
     * missing.
     */
    @ElementList(name = "purchasedGoodList", required = false, type = PurchasedGood.class)
    private List<PurchasedGood> purchasedGoodList;

    public List<PurchasedGood> getPurchasedGoodList() {
        return purchasedGoodList;
    }

    public void setPurchasedGoodList(List<PurchasedGood> purchasedGoodList) {
        this.purchasedGoodList = purchasedGoodList;
    }
}
