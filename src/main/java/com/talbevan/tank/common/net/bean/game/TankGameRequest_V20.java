/*
 * Adds a desired stage to the tank game request for protocol V_20, keeping entity id 1.
 */
package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Entity(id = 1)
@Protocol(version = ProtocolVersion.V_20)
public class TankGameRequest_V20 extends TankGameRequest_V11{
    /**
     * Boxed Byte, so it can be null, which is distinct from a stage of 0.
     */
    protected Byte desiredStage;

    public Byte getDesiredStage() {
        return desiredStage;
    }

    public void setDesiredStage(Byte desiredStage) {
        this.desiredStage = desiredStage;
    }
}
