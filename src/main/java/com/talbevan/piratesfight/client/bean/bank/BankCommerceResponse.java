/*
 * XML bean read from a bank-commerce-response element. It can hold a purchase outcome, a list of
 * priced commerce items and a message, all optional, so any getter may return null.
 */
package com.talbevan.piratesfight.client.bean.bank;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "bank-commerce-response")
public class BankCommerceResponse {

    /**
     * Null when the attribute is absent; Simple XML maps the text to a constant by name, so a
     * value that matches no constant makes deserialization fail.
     */
    @Attribute(name = "responsePurchaseType", required = false)
    private BankCommercePurchaseResponseType bankCommercePurchaseResponseType;

    /**
     * Each entry is a commerce-item element inside list-commerce-item; when that wrapper is absent
     * the list stays null.
     */
    @ElementList(name = "list-commerce-item", type = BankCommerceItem.class, required = false)
    private List<BankCommerceItem> bankCommerceItemList;

    @Attribute(name = "msg", required = false)
    private String msg;

    public List<BankCommerceItem> getBankCommerceItemList() {
        return bankCommerceItemList;
    }

    public BankCommercePurchaseResponseType getBankCommercePurchaseResponseType() {
        return bankCommercePurchaseResponseType;
    }

    public String getMsg() {
        return msg;
    }

    public void setBankCommerceItemList(List<BankCommerceItem> bankCommerceItemList) {
        this.bankCommerceItemList = bankCommerceItemList;
    }

    public void setBankCommercePurchaseResponseType(BankCommercePurchaseResponseType bankCommercePurchaseResponseType) {
        this.bankCommercePurchaseResponseType = bankCommercePurchaseResponseType;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
