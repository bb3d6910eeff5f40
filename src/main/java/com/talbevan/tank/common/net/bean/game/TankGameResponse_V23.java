/*
 * Protocol V_23 form of the game response, adding respawn information to everything V_22 carries;
 * the field stays null until set.
 */
package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Entity(id = 6)
@Protocol(version = ProtocolVersion.V_23)
public class TankGameResponse_V23 extends TankGameResponse_V22 {
    private RespawnInfo respawnInfo;

    public RespawnInfo getRespawnInfo() {
        return respawnInfo;
    }

    public void setRespawnInfo(RespawnInfo respawnInfo) {
        this.respawnInfo = respawnInfo;
    }
}
