/*
 * Carries one int respawn index in a delta message; no range check is done here, so any int,
 * negative ones included, is stored.
 */
package com.talbevan.tank.common.net.bean.game.delta;

import com.talbevan.tank.common.net.bean.game.DeltaMessage;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.V_34)
public class RespawnRequestDTO extends DeltaMessage {
    public int getRespawnIndex() {
        return respawnIndex;
    }

    public void setRespawnIndex(int respawnIndex) {
        this.respawnIndex = respawnIndex;
    }

    private int respawnIndex;
}
