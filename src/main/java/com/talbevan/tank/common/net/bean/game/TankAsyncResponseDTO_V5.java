/*
 * Extends the async tank response with a list of destruction entries, and is marked for protocol
 * V_5.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.util.List;

@Protocol(version = ProtocolVersion.V_5)
public class TankAsyncResponseDTO_V5 extends TankAsyncResponseDTO{

    private List<DestructionDTO> destruction;

    public List<DestructionDTO> getDestruction() {
        return destruction;
    }

    public void setDestruction(List<DestructionDTO> destruction) {
        this.destruction = destruction;
    }

    /**
     * Prints only the destruction list, so fields inherited from TankAsyncResponseDTO are left out
     * of the text; a null list prints as null.
     */
    @Override
    public String toString() {
        return "TankAsyncResponseDTO_V5{" +
                "destruction=" + destruction +
                '}';
    }
}
