/*
 * Signals that one module of one tank changed to a ModuleState, keyed by a byte tank id and a
 * short module id.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.V_23)
public class ModuleStateChangeDTO extends AbstractData {

    private byte tankId;
    private short moduleId;
    /**
     * Stays null until setState is called, since no constructor sets it.
     */
    private ModuleState state;

    public short getModuleId() {
        return moduleId;
    }

    public ModuleState getState() {
        return state;
    }

    public byte getTankId() {
        return tankId;
    }

    public void setModuleId(short moduleId) {
        this.moduleId = moduleId;
    }

    public void setState(ModuleState state) {
        this.state = state;
    }

    public void setTankId(byte tankId) {
        this.tankId = tankId;
    }

    /**
     * Returns 0 for every instance.
     */
    @Override
    public byte visibilityCluster() {
        return 0;
    }
}
