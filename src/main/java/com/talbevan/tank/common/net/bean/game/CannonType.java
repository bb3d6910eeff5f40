/*
 * Cannon kinds, each with a fixed angle kept as a float.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.START)
public enum CannonType {

    BOARD(0),
    BOW(0),
    FODDER(180),
    BOARD_R(90),
    BOARD_L(-90),
    MAGIC(0),
    ARTILLERY(0);

    private float angle;

    private CannonType(int angle) {
        this.angle = angle;
    }

    public float getAngle() {
        return angle;
    }

    /**
     * Looks up a constant by ordinal, so 2 gives FODDER with angle 180.0. Indexes outside 0..6
     * throw ArrayIndexOutOfBoundsException, and reordering the constants changes the mapping.
     */
    public static CannonType valueOf(int index) {
        return values()[index];
    }

}
