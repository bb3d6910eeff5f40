/*
 * A SteppedData record that holds only a step offset byte, which is set and read through the
 * interface methods.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.START)
public class GlareDTO implements SteppedData {

    private byte stepOffset;

    @Override
    public byte getStepOffset() {
        return stepOffset;
    }

    @Override
    public void setStepOffset(byte stepOffset) {
        this.stepOffset = stepOffset;
    }

    /**
     * Always returns 0, so every glare falls in the same visibility cluster.
     */
    @Override
    public byte visibilityCluster() {
        return 0;
    }
}
