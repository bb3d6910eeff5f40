package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

/**
 * A command for soldier placement or pickup, used from protocol V_51.
 */
@Protocol(version = ProtocolVersion.V_51)
public class SoldierCommand extends DeltaMessage {

	private Vector3d          position;
	private byte                tankId;
	private SoldierCommandType	commandType;
	/**
	 * Transient, so it is not sent. It is local bookkeeping only.
	 */
	public transient long creationStep;

	/**
	 * A no-argument constructor for deserialization.
	 */
	public SoldierCommand() {
	}

	/**
	 * Gets the commandType. 
	 *
	 * @return the commandType
	 */
	public SoldierCommandType getCommandType() {
		return commandType;
	}

	/**
	 * Gets the position. 
	 *
	 * @return the position
	 */
	public Vector3d getPosition() {
		return position;
	}

	/**
	 * Gets the tankId. 
	 *
	 * @return the tankId
	 */
	public byte getTankId() {
		return tankId;
	}

	/**
	 * Sets the commandType. 
	 *
	 * @param commandType the commandType to set
	 */
	public void setCommandType(SoldierCommandType commandType) {
		this.commandType = commandType;
	}

	/**
	 * Sets the position. 
	 *
	 * @param position the position to set
	 */
	public void setPosition(Vector3d position) {
		this.position = position;
	}

	/**
	 * Sets the tankId. 
	 *
	 * @param tankId the tankId to set
	 */
	public void setTankId(byte tankId) {
		this.tankId = tankId;
	}


	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "SoldierCommand{" +
			"tankId=" + tankId +
			", position=" + position +
			", commandType=" + commandType +
			'}';
	}
	
	/**
	 * Copies tankId, receiverId, position and commandType. creationStep is not copied and stays 0.
	 * The position vector is shared with the model, not duplicated.
	 */
	public SoldierCommand(SoldierCommand model) {
		setTankId(model.getTankId());
		setReceiverId(model.getReceiverId());
		setPosition(model.getPosition());
		setCommandType(model.getCommandType());
	}
}
