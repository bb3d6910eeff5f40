/*
 * Carries one optional country attribute in a bank-sms-request element, written by Simple XML; a
 * null country is omitted.
 */
package com.talbevan.piratesfight.client.bean.bank;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "bank-sms-request")
public class BankSmsRequest {

    @Attribute(name = "country", required = false)
    private String country;

    public void setCountry(String country) {
        this.country = country;
    }
}
