/*
 * Wraps a list of short icon ids in a delta message. The setter keeps the caller's list reference,
 * so later changes to that list show through the getter.
 */
package com.talbevan.tank.common.net.bean.game.delta;

import com.talbevan.tank.common.net.bean.game.DeltaMessage;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.util.List;

@Protocol(version = ProtocolVersion.V_34)
public class CritIconMessageDTO extends DeltaMessage  {

    public List<Short> getIcoIds() {
        return icoIds;
    }

    public void setIcoIds(List<Short> icoIds) {
        this.icoIds = icoIds;
    }

    /**
     * Null until setIcoIds is called.
     */
    private List<Short> icoIds;
}
