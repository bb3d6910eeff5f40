/*
 * Enumerates five base states: none, owned by either player, or being captured by either player.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.V_24)
public enum MapBaseSide {

    NONE,

    PLAYER,

    PLAYER2,

    PLAYER_CAPTURING,
    PLAYER2_CAPTURING;



}
