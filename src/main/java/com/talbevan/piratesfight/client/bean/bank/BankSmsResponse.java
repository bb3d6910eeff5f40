/*
 * XML bean read from a bank-sms-response element: an optional result type, a defNumber flag and an
 * optional list of SMS purchase options.
 */
package com.talbevan.piratesfight.client.bean.bank;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "bank-sms-response")
public class BankSmsResponse {

    /**
     * Null when smsResponseType is absent, so check it before switching on it, because a switch on
     * null throws NullPointerException.
     */
    @Attribute(name = "smsResponseType", required = false)
    private SmsResponseType smsResponseType;

    /**
     * Primitive boolean, so an absent defNumber attribute reads as false.
     */
    @Attribute(name = "defNumber", required = false)
    private boolean defNumber;

    /**
     * sms-item children sit inside list-sms-item; without that wrapper the list stays null.
     */
    @ElementList(name = "list-sms-item", type = BankSmsItem.class, required = false)
    private List<BankSmsItem> bankSmsItems;

    public List<BankSmsItem> getBankSmsItems() {
        return bankSmsItems;
    }

    public SmsResponseType getSmsResponseType() {
        return smsResponseType;
    }

    public boolean isDefNumber() {
        return defNumber;
    }

    public void setBankSmsItems(List<BankSmsItem> bankSmsItems) {
        this.bankSmsItems = bankSmsItems;
    }

    public void setDefNumber(boolean defNumber) {
        this.defNumber = defNumber;
    }

    public void setSmsResponseType(SmsResponseType smsResponseType) {
        this.smsResponseType = smsResponseType;
    }
}
