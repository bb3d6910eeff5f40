package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

/**
 * A shot control message for protocol V_34 and later.
 */
@Protocol(version = ProtocolVersion.V_34)
public class ShotControlDTO extends AbstractData {

	private short    ammoSubtype;
	private short shotId;
	/**
	 * Held by reference. The setter stores the caller's vector as it is.
	 */
	private Vector3d targetPosition;

	/**
	 * Gets the ammoSubtype. 
	 *
	 * @return the ammoSubtype
	 */
	public short getAmmoSubtype() {
		return ammoSubtype;
	}


	/**
	 * Gets the shotId. 
	 *
	 * @return the shotId
	 */
	public short getShotId() {
		return shotId;
	}


	/**
	 * Gets the targetPosition. 
	 *
	 * @return the targetPosition
	 */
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


	/* (non-Javadoc)
	 * @see com.talbevan.tank.common.net.bean.game.SteppedData#visibilityCluster()
	 */
	@Override
	public byte visibilityCluster() {
		// Always uses the default cluster (0), whatever the shot data holds.
		return SteppedData.DEFAULT_CLUSTER;
	}	
}
