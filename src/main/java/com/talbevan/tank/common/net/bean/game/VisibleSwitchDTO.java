/*
 * Step-stamped record that a tank's visibility turned on or off, together with a model name string
 * id.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import lombok.Getter;
import lombok.Setter;

@Protocol(version = ProtocolVersion.START)
@Getter
@Setter
public class VisibleSwitchDTO implements SteppedData {
    private boolean visible;

    private byte stepOffset;
    private byte tankId;
    private short modelNameStringId;

    /**
     * Written out to meet the SteppedData contract; it returns the same value as the Lombok
     * getter.
     */
    @Override
    public byte getStepOffset() {
        return stepOffset;
    }

    /**
     * Returns the tank id as the cluster, so all entries for one tank share a cluster.
     */
    @Override
    public byte visibilityCluster() {
        return tankId;
    }

    @Override
    public String toString() {
        return "VisibleSwitchDTO{" +
                "stepOffset=" + stepOffset +
                ", tankId=" + tankId +
                ", modelNameStringId=" + modelNameStringId +
                ", visible=" + visible +
                '}';
    }
}
