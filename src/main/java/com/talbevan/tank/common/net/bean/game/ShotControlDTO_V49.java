/*
 * Extends the shot control data with a list of cannon entries, registered for protocol version
 * V_49.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.util.ArrayList;

@Protocol(version = ProtocolVersion.V_49)
public class ShotControlDTO_V49 extends ShotControlDTO {
	
	/**
	 * Entries are untyped Objects that readers must cast; the setter keeps the caller's list
	 * reference.
	 */
	ArrayList<Object> cannonData;

	public ArrayList<Object> getCannonData() {
		return cannonData;
	}

	public void setCannonData(ArrayList<Object> cannonData) {
		this.cannonData = cannonData;
	}
}
