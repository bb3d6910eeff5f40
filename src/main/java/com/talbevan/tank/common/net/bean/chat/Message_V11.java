/*
 * Extends Message with a FastChatMessage quick phrase for protocol version V_11, and leaves the
 * inherited fields as they are.
 */
package com.talbevan.tank.common.net.bean.chat;

import com.obvovia.serialize.Entity;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Entity
@Protocol(version = ProtocolVersion.V_11)
public class Message_V11 extends Message {

    FastChatMessage fastChatMessage;

    /**
     * Runs the Message copy constructor first for the shared fields, then copies the phrase; a
     * null other throws NullPointerException.
     */
    public Message_V11(Message_V11 other) {
        super(other);
        this.setFastChatMessage(other.getFastChatMessage());
    }

    public Message_V11() {
    }

    public FastChatMessage getFastChatMessage() {
        return fastChatMessage;
    }

    public void setFastChatMessage(FastChatMessage fastChatMessage) {
        this.fastChatMessage = fastChatMessage;
    }
}
