/*
 * Extends the V32 shot with a one-byte explosion radius for protocol version V_43; a signed byte
 * holds only -128 to 127.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.V_43)
public class ServerShot_V43 extends ServerShot_V32 {

	private byte explosionRadius;

	public byte getExplosionRadius() {
		return explosionRadius;
	}

	public void setExplosionRadius(byte explosionRadius) {
		this.explosionRadius = explosionRadius;
	}
}
