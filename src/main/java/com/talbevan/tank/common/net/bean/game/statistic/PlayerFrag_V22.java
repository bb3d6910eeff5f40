/*
 * Extends the version 17 frag bean by one long field. The copy constructor chains to the parent's
 * copy before copying this field.
 */
package com.talbevan.tank.common.net.bean.game.statistic;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

/**
 * Version 22 form; adds the client id of the player.
 */
@Protocol(version = ProtocolVersion.V_22)
public class PlayerFrag_V22 extends PlayerFrag_V17 {

    private long clientID;

    public long getClientID() {
        return clientID;
    }

    public void setClientID(long clientID) {
        this.clientID = clientID;
    }

    public PlayerFrag_V22() {
    }

    /**
     * The parent's fields are copied first through super(bean), then the client id is read
     * straight from bean, so bean must not be null.
     */
    public PlayerFrag_V22(PlayerFrag_V22 bean) {
        super(bean);

        clientID = bean.clientID;
    }
}
