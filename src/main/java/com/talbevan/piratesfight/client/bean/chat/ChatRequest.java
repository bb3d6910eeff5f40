/*
 * Models a chat-request document with two optional child elements: a forcedLoad flag and one
 * Message.
 */
package com.talbevan.piratesfight.client.bean.chat;

import com.talbevan.tank.common.net.bean.chat.Message;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "chat-request")
public class ChatRequest {

    /**
     * Primitive, so an absent forcedLoad element reads back as false.
     */
    @Element(name = "forcedLoad", required = false)
    private boolean forcedLoad;

    /**
     * The explicit type makes Simple XML map the element to Message. When the element is absent
     * the field stays null.
     */
    @Element(name = "message", required = false, type = Message.class)
    private Message message;

    public Message getMessage() {
        return message;
    }

    public boolean isForcedLoad() {
        return forcedLoad;
    }

    public void setForcedLoad(boolean forcedLoad) {
        this.forcedLoad = forcedLoad;
    }

    public void setMessage(Message message) {
        this.message = message;
    }
}
