/*
 * Step data for one tank that stores a step offset and a tank id as bytes and uses the tank id as
 * its visibility cluster. @RegisterAlso names this class itself.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;
import com.talbevan.tank.common.net.kryo.RegisterAlso;

@Protocol(version = ProtocolVersion.START)
@RegisterAlso(BlackLabelDTO.class)
public class BlackLabelDTO implements SteppedData {

    private byte stepOffset;
    private byte tankId;

    @Override
    public byte getStepOffset() {
        return stepOffset;
    }


    public byte getTankId() {
        return tankId;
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
        return "BlackLabelDTO{" + "tankId=" + tankId + ", stepOffset=" + stepOffset + '}';
    }

    /**
     * Returns tankId unchanged, so labels for the same tank share a cluster; tank ids must fit a
     * byte, from -128 to 127.
     */
    @Override
    public byte visibilityCluster() {
        return tankId;
    }
}
