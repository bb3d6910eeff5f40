/*
 * Carries a map from receiver name to integer id for protocol version V_34; the map is null until
 * it is set, and it is stored without copying.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.util.Map;

@Protocol(version = ProtocolVersion.V_34)
public class LoadingRequest {

	private Map<String, Integer> receiverIdByName;

	public Map<String, Integer> getReceiverIdByName() {
		return receiverIdByName;
	}

	public void setReceiverIdByName(Map<String, Integer> receiverIdByName) {
		this.receiverIdByName = receiverIdByName;
	}

}
