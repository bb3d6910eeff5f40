/*
 * Adds a nick height and two shooting-behaviour flags to the tank entity for protocol V_27.
 */
package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Entity
@Protocol(version = ProtocolVersion.V_27)
public class TankDTO_V27 extends TankDTO_V23{

    protected float nickHeight;
    /**
     * Both flags are primitives defaulting to false, so a tank reads as neither rotational shooter
     * nor stop-to-shoot until the setters run.
     */
    protected boolean rotationalShooter;
    protected boolean stopToShoot;
    protected short chargedCount;

    /**
     * Leaves the four fields declared here at their defaults: 0.0f, false, false and 0.
     */
    public TankDTO_V27() {
    }

    public float getNickHeight() {
        return nickHeight;
    }

    public boolean isRotationalShooter() {
        return rotationalShooter;
    }

    public boolean isStopToShoot() {
        return stopToShoot;
    }

    public void setNickHeight(float nickHeight) {
        this.nickHeight = nickHeight;
    }

    public void setRotationalShooter(boolean rotationalShooter) {
        this.rotationalShooter = rotationalShooter;
    }

    public void setStopToShoot(boolean stopToShoot) {
        this.stopToShoot = stopToShoot;
    }
}
