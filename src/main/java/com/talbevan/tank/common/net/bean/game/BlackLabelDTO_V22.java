/*
 * Extends BlackLabelDTO with a byte aggressorID under ProtocolVersion.V_22. The step offset, tank
 * id and visibility cluster are inherited unchanged.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.V_22)
public class BlackLabelDTO_V22 extends BlackLabelDTO {

    private byte aggressorID;

    public byte getAggressorID() {
        return aggressorID;
    }

    public void setAggressorID(byte aggressorID) {
        this.aggressorID = aggressorID;
    }
}
