/*
 * Adds a list of integer mesh object ids to the tank entity for protocol V_36, alongside the mesh
 * part ids inherited from TankDTO_V33. The list is stored by reference.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.util.List;

@Protocol(version = ProtocolVersion.V_36)
public class TankDTO_V36 extends TankDTO_V33 {

    private List<Integer> meshObjectIds;

    public List<Integer> getMeshObjectIds() {
        return meshObjectIds;
    }

    public void setMeshObjectIds(List<Integer> meshObjectIds) {
        this.meshObjectIds = meshObjectIds;
    }
}
