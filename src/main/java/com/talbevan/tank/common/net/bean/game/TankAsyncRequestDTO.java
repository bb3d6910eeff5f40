package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.talbevan.tank.common.net.bean.game.physics.Vector2d;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.util.List;

/**
 * A client request under entity id 7. It carries movement, aiming, the shot choice and
 * acknowledgements of received packets.
 */
@Entity(id = 7)
@Protocol(version = ProtocolVersion.START)
public class TankAsyncRequestDTO implements RequestAdapter, ConfirmationMessage {

	/**
	 * The client's request counter.
	 */
	private int              requestIndex;
	private Vector2d       move;
	private Vector3d       targetPosition;
	private short ammoSubtype;
	private short          shotId;
	/**
	 * Held as a Boolean object, so it can be null when it is never set.
	 */
	private Boolean       autoMove;
	/**
	 * Acknowledgements for server packets, sent along with this request.
	 */
	private List<PacketConfirmationDTO>	confirmations;

	/**
	 * Gets the ammoSubtype. 
	 *
	 * @return the ammoSubtype
	 */
	@Override
	public short getAmmoSubtype() {
		return ammoSubtype;
	}

	/**
	 * Gets the continue movement flag.
	 *
	 * @return continue movement flag
	 */
	@Override
	public boolean getAutoMove() {
		return                 Boolean.TRUE.equals(autoMove);
	}

	/* (non-Javadoc)
	 * @see com.talbevan.tank.common.net.bean.game.ConfirmationMessage#getConfirmations()
	 */
	@Override
	public List<PacketConfirmationDTO> getConfirmations() {
		return confirmations;
	}

	/**
	 * Gets the move vector.
	 *
	 * @return the move vector
	 */
	@Override
	public Vector2d getMove() {
		return move;
	}

	/**
	 * Gets the requestIndex. 
	 *
	 * @return the requestIndex
	 */
	public int getRequestIndex() {
		return requestIndex;
	}

	/**
	 * Gets the shotId. 
	 *
	 * @return the shotId
	 */
	@Override
	public short getShotId() {
		return shotId;
	}

	/**
	 * Gets the targetPosition. 
	 *
	 * @return the targetPosition
	 */
	@Override
	public Vector3d getTargetPosition() {
		return targetPosition;
	}

	/**
	 * Sets the ammoSubtype. 
	 *
	 * @param ammoSubtype the ammoSubtype to set
	 */
	public void setAmmoSubtype(short ammoSubtype) {
		this.ammoSubtype = ammoSubtype;
	}

	/**
	 * Sets the continue movement flag.
	 *
	 * @param autoMove continue movement flag
	 */
	public void  setAutoMove(Boolean autoMove) {
		this.autoMove  =          autoMove;
	}

	/* (non-Javadoc)
	 * @see com.talbevan.tank.common.net.bean.game.ConfirmationMessage#setConfirmations(java.util.List)
	 */
	@Override
	public void setConfirmations(List<PacketConfirmationDTO> confirmations) {
		this.confirmations = confirmations;
	}

	/**
	 * Sets the move vector.
	 *
	 * @param move the move vector to set
	 */
	public void setMove(Vector2d move) {
		this.move = move;
	}

	/**
	 * Sets the requestIndex. 
	 *
	 * @param requestIndex the requestIndex to set
	 */
	public void setRequestIndex(int requestIndex) {
		this.requestIndex = requestIndex;
	}

	/**
	 * Sets the shotId. 
	 *
	 * @param shotId the shotId to set
	 */
	public void setShotId(short shotId) {
		this.shotId = shotId;
	}

	/**
	 * Sets the targetPosition. 
	 *
	 * @param targetPosition the targetPosition to set
	 */
	public void setTargetPosition(Vector3d targetPosition) {
		this.targetPosition = targetPosition;
	}
}
