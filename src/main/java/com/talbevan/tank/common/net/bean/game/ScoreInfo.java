package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

/**
 * Score of a battle; the client reads nothing from it.
 */
@Protocol(version = ProtocolVersion.START)
public class ScoreInfo {
}
