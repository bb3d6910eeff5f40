/*
 * Adds a list of integer mesh part ids to the tank entity, and is marked for protocol V_34. The
 * setter stores the given list itself, so later changes by the caller are visible here.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.util.List;

@Protocol(version = ProtocolVersion.V_34)
public class TankDTO_V33 extends TankDTO_V27 {

    private List<Integer> meshPartIds;

    public List<Integer> getMeshPartIds() {
        return meshPartIds;
    }

    public void setMeshPartIds(List<Integer> meshPartIds) {
        this.meshPartIds = meshPartIds;
    }
}
