/*
 * Reply to a support send, read by Simple XML. It carries an optional support element holding the
 * resulting SupportMessage and an optional supportStatus attribute read by SupportStatus constant
 * name.
 */
package com.talbevan.piratesfight.client.bean.support;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "support-send-response")
public class SupportSendResponse {

    public SupportMessage getSupportMessage() {
        return supportMessage;
    }

    public SupportStatus getSupportStatus() {
        return supportStatus;
    }

    public void setSupportMessage(SupportMessage supportMessage) {
        this.supportMessage = supportMessage;
    }

    public void setSupportStatus(SupportStatus supportStatus) {
        this.supportStatus = supportStatus;
    }

    /**
     * Null when the support element is absent from the reply.
     */
    @Element(required = false, name = "support", type = SupportMessage.class)
    private SupportMessage supportMessage;

    /**
     * Null when the attribute is absent; the value must match a SupportStatus constant name.
     */
    @Attribute(name = "supportStatus",required = false)
    private SupportStatus supportStatus;
}
