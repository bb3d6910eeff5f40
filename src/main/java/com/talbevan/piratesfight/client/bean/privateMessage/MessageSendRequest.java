/*
 * Wraps one optional message in a message-send-request element; when the message child is absent,
 * reading leaves the field null and writing omits it.
 */
package com.talbevan.piratesfight.client.bean.privateMessage;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root( name = "message-send-request" )
public class MessageSendRequest {

    @Element( name = "message", type = MessageSend.class, required = false )
    private MessageSend message;

    public MessageSend getMessage() {
        return message;
    }

    public void setMessage(MessageSend message) {
        this.message = message;
    }
}
