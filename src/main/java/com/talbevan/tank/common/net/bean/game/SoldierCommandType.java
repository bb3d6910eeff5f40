/*
 * Soldier command kinds for protocol V_51; declaration order fixes each constant's ordinal.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.V_51)
public enum SoldierCommandType {
	PUT, 
	PICK, 
	TRY,
	ALLOW_PUT,
	DENY_PUT
}
