/*
 * Ball kinds for the protocol. valueOf(int) indexes by ordinal, so reordering constants changes
 * how an index decodes.
 */
package com.talbevan.tank.common.types;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.START)
public enum BallType {
    CANNON_BALL, FIRE_BALL, WEED_BALL, ICE_BALL/*добавляем пельки в порядке возымения*/;

    public static BallType valueOf(int i) {
        return values()[i];
    }
}
