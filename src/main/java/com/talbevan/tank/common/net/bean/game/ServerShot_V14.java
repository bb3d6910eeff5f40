package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

/**
 * Adds ammo type and trace colour on top of ServerShot. Note that it is tagged V_15 even though
 * its name says V14.
 */
@Protocol(version = ProtocolVersion.V_15)
public class ServerShot_V14 extends ServerShot {
	
	/**
	 * The fields are protected so later shot versions can reach them.
	 */
	protected int ammoType;
	protected int traceColor;
	
	/**
	 * Gets the ammoType. 
	 *
	 * @return the ammoType
	 */
	public int getAmmoType() {
		return ammoType;
	}

	/**
	 * Gets the traceColor. 
	 *
	 * @return the traceColor
	 */
	public int getTraceColor() {
		return traceColor;
	}

	/**
	 * Sets the ammoType. 
	 *
	 * @param ammoType the ammoType to set
	 */
	public void setAmmoType(int ammoType) {
		this.ammoType = ammoType;
	}

	/**
	 * Sets the traceColor. 
	 *
	 * @param traceColor the traceColor to set
	 */
	public void setTraceColor(int traceColor) {
		this.traceColor = traceColor;
	}
}
