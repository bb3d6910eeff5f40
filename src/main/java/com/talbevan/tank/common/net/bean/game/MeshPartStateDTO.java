/*
 * Carries a state id for one mesh part of one tank as a byte tank id, a short mesh id and a byte
 * state id, set and read through plain accessors.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.V_27)
public class MeshPartStateDTO extends AbstractData {

    private byte tankId;
    private short meshId;
    private byte stateId;

    public short getMeshId() {
        return meshId;
    }

    public byte getStateId() {
        return stateId;
    }

    public byte getTankId() {
        return tankId;
    }

    public void setMeshId(short meshId) {
        this.meshId = meshId;
    }

    public void setStateId(byte stateId) {
        this.stateId = stateId;
    }

    public void setTankId(byte tankId) {
        this.tankId = tankId;
    }

    /**
     * Prints only the mesh and state ids, e.g. mesh 12 in state 3 prints
     * MeshPartStateDTO{meshId=12, stateId=3}.
     */
    @Override
    public String toString() {
        return "MeshPartStateDTO{" +
                "meshId=" + meshId +
                ", stateId=" + stateId +
                '}';
    }

    /**
     * Returns 0 for every instance, whatever the field values.
     */
    @Override
    public byte visibilityCluster() {
        return 0;
    }
}
