/*
 * Holds the receipts sent in an open-iab-ready-purchase-req XML document. The list is wrapped in
 * open-iab-ready-purchases, with one open-iab-ready-purchase entry per OpenIabReceipt.
 */
package com.talbevan.piratesfight.client.bean.bank.billing;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "open-iab-ready-purchase-req")
public class OpenIabReadyPurchaseRequest {
    /**
     * Optional, so a null list is allowed. The field is public and also has a getter and setter,
     * and toString prints the list through each receipt's own toString.
     */
    @ElementList(name = "open-iab-ready-purchases", entry = "open-iab-ready-purchase", required = false)
    public List<OpenIabReceipt> readyPurchases;

    public List<OpenIabReceipt> getReadyPurchases() {
        return readyPurchases;
    }

    public void setReadyPurchases(List<OpenIabReceipt> readyPurchases) {
        this.readyPurchases = readyPurchases;
    }

    @Override
    public String toString() {
        return "OpenIabReadyPurchaseRequest{" +
                "readyPurchases=" + readyPurchases +
                '}';
    }
}
