/*
 * Carries a single byte state id as a delta message, with a toString that prints it.
 */
package com.talbevan.tank.common.net.bean.game.delta;

import com.talbevan.tank.common.net.bean.game.DeltaMessage;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.V_34)
public class MeshPartStateMessageDTO extends DeltaMessage {
    /**
     * A byte spans -128 to 127, so an id such as 200 must be cast before it is set, and it then
     * reads back as -56.
     */
    private byte stateId;

    public byte getStateId() {
        return stateId;
    }

    public void setStateId(byte stateId) {
        this.stateId = stateId;
    }

    @Override
    public String toString() {
        return new StringBuilder( "MeshPartStateDTO{" )
            .append( ", stateId=" )
            .append( stateId )
            .append( '}' )
            .toString();
    }
}
