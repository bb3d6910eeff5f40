/*
 * Records one damage amount between two units identified by byte ids, plus the SteppedData step
 * offset.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.START)
public class HitDTO implements SteppedData {

    private byte aggressorId;
    /**
     * damage is a short, limited to -32768..32767, so a larger int must be narrowed by the caller.
     */
    private short damage;
    private byte targetId;
    private byte stepOffset;

    public byte getAggressorId() {
        return aggressorId;
    }

    public short getDamage() {
        return damage;
    }

    @Override
    public byte getStepOffset() {
        return stepOffset;
    }

    public byte getTargetId() {
        return targetId;
    }

    public void setAggressorId(byte aggressorId) {
        this.aggressorId = aggressorId;
    }

    public void setDamage(short damage) {
        this.damage = damage;
    }

    @Override
    public void setStepOffset(byte stepOffset) {
        this.stepOffset = stepOffset;
    }

    public void setTargetId(byte targetId) {
        this.targetId = targetId;
    }

    /**
     * Returns targetId, so hits are grouped by the unit that was hit, unlike the glare and
     * hit-point types here, which return 0.
     */
    @Override
    public byte visibilityCluster() {
        return targetId;
    }
}
