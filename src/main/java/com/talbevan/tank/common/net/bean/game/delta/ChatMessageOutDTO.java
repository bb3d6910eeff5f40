/*
 * Outbound chat delta for protocol V_34; unlike ChatMessageInDTO it has no login field.
 */
package com.talbevan.tank.common.net.bean.game.delta;

import com.talbevan.tank.common.net.bean.game.DeltaMessage;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

/**
 * Chat message text sent by the client.
 */
@Protocol(version = ProtocolVersion.V_34)
public class ChatMessageOutDTO extends DeltaMessage {

    /**
     * Null until set; no length limit is applied.
     */
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
