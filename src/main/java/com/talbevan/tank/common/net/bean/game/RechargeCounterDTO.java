package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

/**
 * Registered with protocol V_52; the client neither reads nor sends it.
 */
@Protocol(version = ProtocolVersion.START)
public class RechargeCounterDTO {
}
