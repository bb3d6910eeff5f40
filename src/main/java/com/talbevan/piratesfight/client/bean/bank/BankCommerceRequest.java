/*
 * XML bean for a bank-commerce-request element that asks either for prices or for a purchase,
 * chosen by the required requestType attribute.
 */
package com.talbevan.piratesfight.client.bean.bank;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "bank-commerce-request")
public class BankCommerceRequest {

    @Attribute(name = "requestType", required = true)
    private BankCommerceRequestType bankCommerceRequestType;

    /**
     * Optional primitive: when itemID is absent it reads as 0, so an id of 0 looks the same as no
     * id.
     */
    @Attribute(name = "itemID", required = false)
    private long itemID;

    /**
     * Optional; stays null unless set.
     */
    @Attribute(name = "phoneNumber", required = false)
    private String phoneNumber;

    public BankCommerceRequestType getBankCommerceRequestType() {
        return bankCommerceRequestType;
    }

    public long getItemID() {
        return itemID;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setBankCommerceRequestType(BankCommerceRequestType bankCommerceRequestType) {
        this.bankCommerceRequestType = bankCommerceRequestType;
    }

    public void setItemID(long itemID) {
        this.itemID = itemID;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
