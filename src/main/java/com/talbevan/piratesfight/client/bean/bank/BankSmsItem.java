/*
 * XML bean for one sms-item element describing an SMS purchase option: the number to send to, the
 * message text, a cost in a given currency, a pearl count and optional bonus text.
 */
package com.talbevan.piratesfight.client.bean.bank;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "sms-item")
public class BankSmsItem {
    /**
     * Every attribute except bonus is required, so if one is missing the whole element fails to
     * deserialize.
     */
    @Attribute(name = "phoneNumber", required = true)
    private String phoneNumber;

    @Attribute(name = "smsText", required = true)
    private String smsText;

    @Attribute(name = "cost", required = true)
    private int cost;

    @Attribute(name = "pearls", required = true)
    private int pearls;

    /**
     * Read by constant name, so the XML value must exactly match a CurrencySmsType constant such
     * as RUR.
     */
    @Attribute(name = "currencyType", required = true)
    private CurrencySmsType currencySmsType;

    @Attribute(name = "bonus", required = false)
    private String bonus;

    public String getBonus() {
        return bonus;
    }

    public int getCost() {
        return cost;
    }

    public CurrencySmsType getCurrencySmsType() {
        return currencySmsType;
    }

    public int getPearls() {
        return pearls;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getSmsText() {
        return smsText;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public void setCurrencySmsType(CurrencySmsType currencySmsType) {
        this.currencySmsType = currencySmsType;
    }

    public void setPearls(int pearls) {
        this.pearls = pearls;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setSmsText(String smsText) {
        this.smsText = smsText;
    }
}
