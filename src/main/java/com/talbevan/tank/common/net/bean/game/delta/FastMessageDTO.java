/*
 * Carries one FastChatMessage inside a delta message, through a getter and setter over a single
 * field that starts null and is stored by reference.
 */
package com.talbevan.tank.common.net.bean.game.delta;

import com.talbevan.tank.common.net.bean.chat.FastChatMessage;
import com.talbevan.tank.common.net.bean.game.DeltaMessage;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.V_34)
public class FastMessageDTO extends DeltaMessage {

    public FastChatMessage getMessage() {
        return message;
    }

    public void setMessage(FastChatMessage message) {
        this.message = message;
    }

    private FastChatMessage message;
}
