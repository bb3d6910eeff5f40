/*
 * Adds an observed enemy id and a respawn request value to the tank game request for protocol
 * V_23.
 */
package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Entity(id = 1)
@Protocol(version = ProtocolVersion.V_23)
public class TankGameRequest_V23 extends TankGameRequest_V21{
    /**
     * Primitive short, so it reads 0 when unset and holds values from -32768 to 32767.
     */
    private short observableEnemyId;
    /**
     * A raw byte that this class only stores and returns, giving its values no further meaning.
     */
    private byte requestRespawn;

    public short getObservableEnemyId() {
        return observableEnemyId;
    }

    public byte getRequestRespawn() {
        return requestRespawn;
    }

    public void setObservableEnemyId(short observableEnemyId) {
        this.observableEnemyId = observableEnemyId;
    }

    public void setRequestRespawn(byte requestRespawn) {
        this.requestRespawn = requestRespawn;
    }
}
