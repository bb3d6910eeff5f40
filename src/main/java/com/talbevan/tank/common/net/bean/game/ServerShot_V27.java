package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

/**
 * Adds the shell count for protocol V_27 and later.
 */
@Protocol(version = ProtocolVersion.V_27)
public class ServerShot_V27 extends ServerShot_V14 {
	
	/**
	 * A byte, so counts above 127 turn negative.
	 */
	protected byte shotShells;

	/**
	 * Gets the shotShells. 
	 *
	 * @return the shotShells
	 */
	public byte getShotShells() {
		return shotShells;
	}

	/**
	 * Sets the shotShells. 
	 *
	 * @param shotShells the shotShells to set
	 */
	public void setShotShells(byte shotShells) {
		this.shotShells = shotShells;
	}
}
