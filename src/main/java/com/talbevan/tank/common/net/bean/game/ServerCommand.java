/*
 * Holds one boolean flag, dumpScene, marked for serialization under member id 1 and registered for
 * the START protocol version.
 */
package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Entity
@Protocol(version = ProtocolVersion.START)
public class ServerCommand {
	@Member(id = 1, type = boolean.class)
	private boolean dumpScene;

	public boolean isDumpScene() {
		return dumpScene;
	}

	public void setDumpScene(boolean dumpScene) {
		this.dumpScene = dumpScene;
	}
}
