/*
 * Holds a support reply read by Simple XML: a total count attribute and an optional
 * supportMessages list of SupportMessage items, kept in a LinkedList.
 */
package com.talbevan.piratesfight.client.bean.support;

import java.util.LinkedList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "support-response")
public class SupportResponse {

    public int getAllCount() {
        return allCount;
    }

    public LinkedList<SupportMessage> getSupportMessageList() {
        return supportMessageList;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public void setSupportMessageList(LinkedList<SupportMessage> supportMessageList) {
        this.supportMessageList = supportMessageList;
    }

    /**
     * The attribute name defaults to the field name, allCount, and Simple XML treats it as
     * required by default.
     */
    @Attribute
    private int allCount;

    /**
     * Optional, so the list stays null when the supportMessages element is absent.
     */
    @ElementList(required = false, name = "supportMessages", type = SupportMessage.class)
    private LinkedList<SupportMessage> supportMessageList;
}
