/*
 * Delta message of protocol V_34 that adds one int count to receiverId.
 */
package com.talbevan.tank.common.net.bean.game.delta;

import com.talbevan.tank.common.net.bean.game.DeltaMessage;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

/**
 * Delta message with the recharge count of a cannon.
 */
@Protocol(version = ProtocolVersion.V_34)
public class RechargeMessageDTO extends DeltaMessage {

    /**
     * 0 when unset; getMessageId stays -1 because it is not overridden.
     */
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
