/*
 * Holds one vector for the origin of a shot in the cannon's own frame, tagged for the START
 * protocol version.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

/**
 * Start point of a shot, local to the cannon.
 */
@Protocol(version = ProtocolVersion.START)
public class CannonGoodsPosition {

    /**
     * Null until set; the setter stores the given vector by reference.
     */
    private Vector3d position;

    public Vector3d getPosition() {
        return position;
    }

    public void setPosition(Vector3d position) {
        this.position = position;
    }
}
