/*
 * Sends a send-invite-request with a receiverID attribute and an optional message; null leaves out
 * the message.
 */
package com.talbevan.piratesfight.client.bean.fleet;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "send-invite-request")
public class SendInviteRequest {

    @Attribute(name = "receiverID", required = false)
    private long receiverID;
    @Attribute(name = "message", required = false)
    private String message;

    public void setReceiverID(long receiverID) {
        this.receiverID = receiverID;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
