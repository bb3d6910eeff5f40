/*
 * Adds a client id to the tank entity chain for protocol V_11.
 */
package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Entity
@Protocol(version = ProtocolVersion.V_11)
public class TankDTO_V11 extends TankDTO_V8 {
    /**
     * Boxed Long, so it stays null until set, where a primitive would default to zero.
     */
    protected Long clientId;

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }
}
