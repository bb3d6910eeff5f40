package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

/**
 * Adds a gravity scaler for protocol V_32 and later.
 */
@Protocol(version = ProtocolVersion.V_32)
public class ServerShot_V32 extends ServerShot_V30 {
	
	/**
	 * Carried as a short. The getter and setter names keep the lowercase "f" prefix, as in
	 * getfGravityScaler.
	 */
	private short fGravityScaler;

	/**
	 * Gets the fGravityScaler. 
	 *
	 * @return the fGravityScaler
	 */
	public short getfGravityScaler() {
		return fGravityScaler;
	}

	/**
	 * Sets the fGravityScaler. 
	 *
	 * @param fGravityScaler the fGravityScaler to set
	 */
	public void setfGravityScaler(short fGravityScaler) {
		this.fGravityScaler = fGravityScaler;
	}
}
