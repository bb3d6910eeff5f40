/*
 * Adds a turning mode to the tank game request for protocol V_21, stored as a single byte.
 */
package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Entity(id = 1)
@Protocol(version = ProtocolVersion.V_21)
public class TankGameRequest_V21 extends TankGameRequest_V20 {
    /**
     * Holds the TURNING_MODE ordinal rather than the enum itself, and is 0 until the setter runs.
     */
    protected byte turningMode;

    /**
     * Converts the stored byte back to a constant through TURNING_MODE.valueOf.
     */
    public TURNING_MODE getTurningMode() {
        return TURNING_MODE.valueOf(turningMode);
    }

    /**
     * Stores the ordinal narrowed to byte; a null argument throws NullPointerException at the
     * ordinal() call.
     */
    public void setTurningMode(TURNING_MODE turningMode) {
        this.turningMode = (byte) turningMode.ordinal();
    }
}
