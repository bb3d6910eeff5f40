/*
 * Sends a tank's list of crit icon ids as SteppedData. visibilityCluster returns the tank id, so
 * each message falls in that tank's cluster rather than cluster 0, which the other stepped types
 * here return.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.util.List;

@Protocol(version = ProtocolVersion.START)
public class CritIconDTO implements SteppedData {

    private List<Short> icoIds;
    private byte stepOffset;
    private byte tankId;

    public CritIconDTO() {
    }

    public List<Short> getIcoIds() {
        return icoIds;
    }

    @Override
    public byte getStepOffset() {
        return stepOffset;
    }

    public byte getTankId() {
        return tankId;
    }

    public void setIcoIds(List<Short> icoIds) {
        this.icoIds = icoIds;
    }

    @Override
    public void setStepOffset(byte stepOffset) {
        this.stepOffset = stepOffset;
    }

    public void setTankId(byte tankId) {
        this.tankId = tankId;
    }

    @Override
    public String toString() {
        // Prints the list under the label icoId, which differs from the field name icoIds; a null
        // list prints as null.
        return new StringBuilder().append("CritIconDTO{").append("stepOffset=").append(this.stepOffset).append(", tankId=").append(this.tankId).append(", icoId=").append(this.icoIds).append('}').toString();
    }

    @Override
    public byte visibilityCluster() {
        return this.tankId;
    }
}
