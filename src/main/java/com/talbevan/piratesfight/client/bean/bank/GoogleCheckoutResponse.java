/*
 * Reads the google-checkout-response element; getResult returns null when the result attribute is
 * absent.
 */
package com.talbevan.piratesfight.client.bean.bank;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "google-checkout-response")
public class GoogleCheckoutResponse {

    @Attribute(name = "result", required = false)
    private String result;

    public String getResult() {
        return result;
    }
}
