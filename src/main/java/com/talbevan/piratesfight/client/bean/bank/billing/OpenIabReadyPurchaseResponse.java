/*
 * Carries the server's answer to submitted ready purchases as a required successful attribute on
 * the open-iab-ready-purchase-resp root. If that attribute is absent, Simple XML deserialization
 * fails.
 */
package com.talbevan.piratesfight.client.bean.bank.billing;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "open-iab-ready-purchase-resp")
public class OpenIabReadyPurchaseResponse {
    @Attribute(name = "successful", required = true)
    public boolean successful;

    public boolean isSuccessful() {
        return successful;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }
}
