/*
 * Adds a game event string to the tank game request for protocol V_27.
 */
package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Entity(id = 1)
@Protocol(version = ProtocolVersion.V_27)
public class TankGameRequest_V27 extends TankGameRequest_V24 {
    /**
     * Text stored as given, and null until setGameEvent is called.
     */
    private String gameEvent;

    public String getGameEvent() {
        return gameEvent;
    }

    public void setGameEvent(String gameEvent) {
        this.gameEvent = gameEvent;
    }
}
