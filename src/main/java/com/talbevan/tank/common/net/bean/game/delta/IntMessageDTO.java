/*
 * Delta message of protocol V_34 that adds one int value to receiverId.
 */
package com.talbevan.tank.common.net.bean.game.delta;

import com.talbevan.tank.common.net.bean.game.DeltaMessage;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

/**
 * Delta message carrying one int state value.
 */
@Protocol(version = ProtocolVersion.V_34)
public class IntMessageDTO extends DeltaMessage {

    /**
     * 0 when unset; getMessageId stays -1 because it is not overridden.
     */
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
