/*
 * Delta message of protocol V_34 that adds one boolean to receiverId.
 */
package com.talbevan.tank.common.net.bean.game.delta;

import com.talbevan.tank.common.net.bean.game.DeltaMessage;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

/**
 * Delta message carrying an on/off state.
 */
@Protocol(version = ProtocolVersion.V_34)
public class SwitchStateMessageDTO extends DeltaMessage {

    /**
     * false when unset; getMessageId stays -1 because it is not overridden.
     */
    private boolean value;

    public boolean isValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
