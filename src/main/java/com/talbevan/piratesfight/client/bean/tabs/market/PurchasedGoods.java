package com.talbevan.piratesfight.client.bean.tabs.market;

import java.io.Serializable;
import java.util.List;

/**
 * A serializable holder for a list of PurchasedGood with no XML mapping. The list starts null, and
 * the setter stores the caller's list without copying it.
 */
public class PurchasedGoods implements Serializable {

    List<PurchasedGood> purchasedGoodList;

    public List<PurchasedGood> getPurchasedGoodList() {
        return purchasedGoodList;
    }

    public void setPurchasedGoodList(List<PurchasedGood> purchasedGoodList) {
        this.purchasedGoodList = purchasedGoodList;

    }
}
