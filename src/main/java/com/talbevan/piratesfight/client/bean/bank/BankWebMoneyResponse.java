/*
 * XML bean read from a bank-web-money-response element holding an optional result code, an
 * optional message and an optional list of priced WebMoney items; any of them may be null.
 */
package com.talbevan.piratesfight.client.bean.bank;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "bank-web-money-response")
public class BankWebMoneyResponse {

    /**
     * Simple XML fills this by constant name from the response attribute; it is null when the
     * attribute is absent.
     */
    @Attribute(name = "response", required = false)
    private BankWebMoneyResponseType bankWebMoneyResponseType;
    @Attribute(name = "message", required = false)
    private String message;

    /**
     * web-money-item entries inside list-web-money-item; the list is null when the wrapper is
     * missing.
     */
    @ElementList(name = "list-web-money-item", type = BankWebMoneyItem.class, required = false)
    private List<BankWebMoneyItem> bankWebMoneyItemList;

    public List<BankWebMoneyItem> getBankWebMoneyItemList() {
        return bankWebMoneyItemList;
    }

    public String getMessage() {
        return message;
    }

    public BankWebMoneyResponseType getBankWebMoneyResponseType() {
        return bankWebMoneyResponseType;
    }

    public void setBankWebMoneyItemList(List<BankWebMoneyItem> bankWebMoneyItemList) {
        this.bankWebMoneyItemList = bankWebMoneyItemList;
    }

    public void setBankWebMoneyResponseType(BankWebMoneyResponseType bankWebMoneyResponseType) {
        this.bankWebMoneyResponseType = bankWebMoneyResponseType;
    }
}
