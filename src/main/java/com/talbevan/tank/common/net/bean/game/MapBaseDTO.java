/*
 * Describes a map base by byte id, position and side for protocol V_24, and as SteppedData it also
 * carries a step offset. The step offset is private, while id, position and side are protected so
 * that subclasses can reach them.
 */
package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Entity
@Protocol(version = ProtocolVersion.V_24)
public class MapBaseDTO implements SteppedData {
	private byte stepOffset;
	protected byte id;
	protected Vector3d position;
	protected MapBaseSide side;

	public byte getId() {
		return id;
	}

	public Vector3d getPosition() {
		return position;
	}

	public MapBaseSide getSide() {
		return side;
	}

	@Override
	public byte getStepOffset() {
		return stepOffset;
	}

	public void setId(byte id) {
		this.id = id;
	}

	public void setPosition(Vector3d position) {
		this.position = position;
	}

	public void setSide(MapBaseSide side) {
		this.side = side;
	}

	@Override
	public void setStepOffset(byte stepOffset) {
		this.stepOffset = stepOffset;
	}

	/**
	 * Returns the constant 0 for every instance of this class; any other cluster value would have
	 * to come from a subclass override.
	 */
	@Override
	public byte visibilityCluster() {
		return 0;
	}

}
