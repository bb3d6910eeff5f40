/*
 * Wraps one ModuleState in a delta message through a getter and setter; the field starts null, and
 * the setter stores the reference it is given.
 */
package com.talbevan.tank.common.net.bean.game.delta;

import com.talbevan.tank.common.net.bean.game.DeltaMessage;
import com.talbevan.tank.common.net.bean.game.ModuleState;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.V_34)
public class ModuleStateMessageDTO extends DeltaMessage {
    public ModuleState getState() {
        return state;
    }

    public void setState(ModuleState state) {
        this.state = state;
    }

    private ModuleState state;
}
