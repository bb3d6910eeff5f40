/*
 * Extends LoadResponse with a transform for protocol version V_49. The copying constructor takes
 * every base field from an existing response but leaves transform null until setTransform is
 * called.
 */
package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.talbevan.tank.common.net.bean.game.trajectory.TransformNetwork;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Entity
@Protocol(version = ProtocolVersion.V_49)
public class LoadResponseV49 extends LoadResponse {
	private TransformNetwork transform;

	public LoadResponseV49(LoadResponse response) {
		super(response);
	}

	public LoadResponseV49() {
	}

	public TransformNetwork getTransform() {
		return transform;
	}

	public void setTransform(TransformNetwork transform) {
		this.transform = transform;
	}

}
