package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

/**
 * Adds a shot id and a server-trajectory flag for protocol V_30 and later.
 */
@Protocol(version = ProtocolVersion.V_30)
public class ServerShot_V30 extends ServerShot_V27 {
	/**
	 * An int here, while ShotControlDTO carries its shotId as a short.
	 */
	private int id;
	/**
	 * True when the trajectory comes from the server side. The field name is used as it stands.
	 */
	private boolean serverTraectory;
	
	/**
	 * Gets the id. 
	 *
	 * @return the id
	 */
	public int getId() {
		return id;
	}
	
	/**
	 * Gets the serverTraectory. 
	 *
	 * @return the serverTraectory
	 */
	public boolean isServerTraectory() {
		return serverTraectory;
	}
	
	/**
	 * Sets the id. 
	 *
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}
	
	/**
	 * Sets the serverTraectory. 
	 *
	 * @param serverTraectory the serverTraectory to set
	 */
	public void setServerTraectory(boolean serverTraectory) {
		this.serverTraectory = serverTraectory;
	}
}
