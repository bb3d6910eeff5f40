/*
 * Pairs a send status with the message it refers to inside a message-send-response element; both
 * are optional and null when absent.
 */
package com.talbevan.piratesfight.client.bean.privateMessage;

import com.talbevan.tank.common.net.bean.ResponseInterface;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root( name = "message-send-response" )
public class MessageSendResponse implements ResponseInterface {

    @Element( name = "messageStatus", required = false )
    MessageStatus messageStatus;

    /**
     * The XML element is named message while the Java field is messageSend, matching the element
     * name used by the send request.
     */
    @Element( name = "message", type = MessageSend.class, required = false )
    private MessageSend messageSend;

    public MessageSend getMessageSend() {
        return messageSend;
    }

    public MessageStatus getMessageStatus() {
        return messageStatus;
    }

    public void setMessageSend(MessageSend messageSend) {
        this.messageSend = messageSend;
    }

    public void setMessageStatus(MessageStatus messageStatus) {
        this.messageStatus = messageStatus;
    }
}
