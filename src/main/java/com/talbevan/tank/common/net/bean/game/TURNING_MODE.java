/*
 * Turning modes for protocol V_34, with lookup by ordinal.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.V_34)
public enum TURNING_MODE {
	OFF, SECTOR, FULL, SMALL_SECTOR;

	/**
	 * Indexes values(), so 2 gives FULL and anything outside 0 to 3 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static TURNING_MODE valueOf(int value) {
		return values()[value];
	}
}
