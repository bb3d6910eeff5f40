/*
 * Protocol V_20 form of the game response, adding a nullable current stage byte on top of
 * everything the V_11 form carries.
 */
package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Entity(id = 6)
@Protocol(version = ProtocolVersion.V_20)
public class TankGameResponse_V20 extends TankGameResponse_V11 {
    protected Byte currentStage;

    public Byte getCurrentStage() {
        return currentStage;
    }

    public void setCurrentStage(Byte currentStage) {
        this.currentStage = currentStage;
    }
}
