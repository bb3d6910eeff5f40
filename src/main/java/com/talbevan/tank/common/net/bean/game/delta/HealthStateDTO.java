/*
 * Delta message of protocol V_34 that adds one int health value to receiverId.
 */
package com.talbevan.tank.common.net.bean.game.delta;

import com.talbevan.tank.common.net.bean.game.DeltaMessage;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

/**
 * Delta message with the health of a tank.
 */
@Protocol(version = ProtocolVersion.V_34)
public class HealthStateDTO extends DeltaMessage {

    /**
     * 0 when unset; getMessageId stays -1 because it is not overridden.
     */
    private int health;

    public int getHealth() {
        return health;
    }

    public void setHealth(int health) {
        this.health = health;
    }
}
