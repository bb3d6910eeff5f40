/*
 * Carries one optional currency attribute in a bank-item-request element, written by Simple XML; a
 * null currency is left out.
 */
package com.talbevan.piratesfight.client.bean.bank;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "bank-item-request")
public class BankItemRequest {

    @Attribute(name = "currency", required = false)
    private String currency;

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
