/*
 * Carries one movement input for protocol V_34: a turning mode and two float components.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

/**
 * Movement control sent by the client: turning mode and the move vector.
 */
@Protocol(version = ProtocolVersion.V_34)
public class MoveControlDTO {

    /**
     * mode is null until set, and the class stores whatever mode and move values it is given.
     */
    private TURNING_MODE mode;
    /**
     * No clamping is applied to the move components.
     */
    private float moveX;
    private float moveY;

    public TURNING_MODE getMode() {
        return mode;
    }

    public void setMode(TURNING_MODE mode) {
        this.mode = mode;
    }

    public float getMoveX() {
        return moveX;
    }

    public void setMoveX(float moveX) {
        this.moveX = moveX;
    }

    public float getMoveY() {
        return moveY;
    }

    public void setMoveY(float moveY) {
        this.moveY = moveY;
    }
}
