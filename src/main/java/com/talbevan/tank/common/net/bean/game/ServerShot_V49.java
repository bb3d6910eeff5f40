/*
 * Extends the V43 shot with a one-byte cannon id, registered for protocol version V_49.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.V_49)
public class ServerShot_V49 extends ServerShot_V43 {

	private byte cannonId;

	public byte getCannonId() {
		return cannonId;
	}

	public void setCannonId(byte cannonId) {
		this.cannonId = cannonId;
	}
}
