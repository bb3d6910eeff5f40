/*
 * Stepped record setting whether an effect, named by a short effect id, is visible on one tank. It
 * is annotated @Entity and also @Protocol at version START.
 */
package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Entity
@Protocol(version = ProtocolVersion.START)
public class EffectDTO implements SteppedData {
    /**
     * A short, so effect ids range from -32768 to 32767.
     */
    private short effectId;
    private byte stepOffset;
    private byte tankId;
    private boolean visible;

    public short getEffectId() {
        return effectId;
    }

    @Override
    public byte getStepOffset() {
        return stepOffset;
    }

    public byte getTankId() {
        return tankId;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setEffectId(short effectId) {
        this.effectId = effectId;
    }

    @Override
    public void setStepOffset(byte stepOffset) {
        this.stepOffset = stepOffset;
    }

    public void setTankId(byte tankId) {
        this.tankId = tankId;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Returns tankId as the cluster, so the result shares the byte range -128 to 127; for example,
     * tankId 5 yields cluster 5.
     */
    @Override
    public byte visibilityCluster() {
        return tankId;
    }

	@Override
	public String toString() {
		return "EffectDTO{" +
				"stepOffset=" + stepOffset +
				", tankId=" + tankId +
				", effectId=" + effectId +
				", visible=" + visible +
				'}';
	}

}
