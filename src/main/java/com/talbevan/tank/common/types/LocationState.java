/*
 * States of a location: still running, won, won again, lost, or stopped because the player left.
 */
package com.talbevan.tank.common.types;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.START)
public enum LocationState {
    RUNNING, WIN, WIN_REPEAT, DEFEAT, STOP_BY_PLAYER_LEAVE;
}
