/*
 * Adds a fast chat message to the tank game request for protocol V_11, and is marked as entity id
 * 1 rather than the base class's 5.
 */
package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.talbevan.tank.common.net.bean.chat.FastChatMessage;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Entity(id = 1)
@Protocol(version = ProtocolVersion.V_11)
public class TankGameRequest_V11 extends TankGameRequest {

    /**
     * Package-private, unlike the other fields in this chain, so classes in this package can read
     * it without the getter.
     */
    FastChatMessage fastChatMessage;

    public FastChatMessage getFastChatMessage() {
        return fastChatMessage;
    }

    public void setFastChatMessage(FastChatMessage fastChatMessage) {
        this.fastChatMessage = fastChatMessage;
    }
}
