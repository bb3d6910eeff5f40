/*
 * XML bean for a qiwi-request element with two required attributes: i for the item id and p for
 * the phone string.
 */
package com.talbevan.piratesfight.client.bean.bank;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "qiwi-request")
public class QiwiRequest {
    /**
     * Both attributes are required, so a request missing either one fails to deserialize.
     */
    @Attribute(name = "i", required = true)
    private long itemID;
    @Attribute(name = "p", required = true)
    private String phone;

    public long getItemID() {
        return itemID;
    }

    public String getPhone() {
        return phone;
    }

    public void setItemID(long itemID) {
        this.itemID = itemID;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
