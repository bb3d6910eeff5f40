/*
 * Stepped record of one tank's alive flag and aggressor id, with a one-byte step offset,
 * implementing SteppedData and tagged with protocol version V_23.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.V_23)
public class DestinyStateDTO implements SteppedData {
    private byte aggressorId;
    private boolean alive;
    private byte stepOffset;
    private byte tankId;

    public byte getAggressorId() {
        return aggressorId;
    }

    @Override
    public byte getStepOffset() {
        return stepOffset;
    }

    public byte getTankId() {
        return tankId;
    }

    public boolean isAlive() {
        return alive;
    }

    public void setAggressorId(byte aggressorId) {
        this.aggressorId = aggressorId;
    }

    public void setAlive(boolean alive) {
        this.alive = alive;
    }

    @Override
    public void setStepOffset(byte stepOffset) {
        this.stepOffset = stepOffset;
    }

    public void setTankId(byte tankId) {
        this.tankId = tankId;
    }

    /**
     * Always 0 whatever tankId holds, whereas EffectDTO returns its tank id here; every
     * DestinyStateDTO therefore reports the same cluster.
     */
    @Override
    public byte visibilityCluster() {
        return 0;
    }

	/**
	 * stepOffset is left out, so two records that differ only in offset print identically.
	 */
	@Override
	public String toString() {
		return "DestinyStateDTO{" +
				"tankId=" + tankId +
				", alive=" + alive +
				", aggressorId=" + aggressorId +
				'}';
	}

}
