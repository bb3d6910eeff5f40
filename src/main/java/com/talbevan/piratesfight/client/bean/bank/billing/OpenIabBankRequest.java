/*
 * Sends a bank-open-iab-request element with one optional marketName attribute; null omits it.
 */
package com.talbevan.piratesfight.client.bean.bank.billing;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "bank-open-iab-request")
public class OpenIabBankRequest {

    @Attribute(name = "marketName", required = false)
    private String marketName;

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }
}
