/*
 * XML bean for a bank-web-money-request element. The required request kind and currency select the
 * operation, while the WebMoney number and the item id are optional.
 */
package com.talbevan.piratesfight.client.bean.bank;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "bank-web-money-request")
public class BankWebMoneyRequest {

    @Attribute(name = "requestType", required = true)
    private BankWebMoneyRequestType bankWebMoneyRequestType;

    /**
     * Written by constant name (USD, RUR or UAH), not by the ordinal that
     * BankWebMoneyCurrencyType.valueOf(int) accepts.
     */
    @Attribute(name = "currencyType", required = true)
    private BankWebMoneyCurrencyType bankWebMoneyCurrencyType;

    @Attribute(name = "webMoneyNumber", required = false)
    private String webMoneyNumber;

    /**
     * Optional long; when absent it stays 0, so an id of 0 reads the same as no id.
     */
    @Attribute(name = "itemID", required = false)
    private long itemID;

    public BankWebMoneyCurrencyType getBankWebMoneyCurrencyType() {
        return bankWebMoneyCurrencyType;
    }

    public BankWebMoneyRequestType getBankWebMoneyRequestType() {
        return bankWebMoneyRequestType;
    }

    public long getItemID() {
        return itemID;
    }

    public String getWebMoneyNumber() {
        return webMoneyNumber;
    }

    public void setBankWebMoneyCurrencyType(BankWebMoneyCurrencyType bankWebMoneyCurrencyType) {
        this.bankWebMoneyCurrencyType = bankWebMoneyCurrencyType;
    }

    public void setBankWebMoneyRequestType(BankWebMoneyRequestType bankWebMoneyRequestType) {
        this.bankWebMoneyRequestType = bankWebMoneyRequestType;
    }

    public void setItemID(long itemID) {
        this.itemID = itemID;
    }

    public void setWebMoneyNumber(String webMoneyNumber) {
        this.webMoneyNumber = webMoneyNumber;
    }
}
