/*
 * Holds cannon and turret tuning values for a delta message: four floats for the spread bounds,
 * vertical speed and turret rotation speed, plus a recharge time kept in a short. Each field has a
 * matching getter and setter, and none of them checks its input, so the minimum and maximum spread
 * are stored as given even if the minimum is larger.
 */
package com.talbevan.tank.common.net.bean.game.delta;

import com.talbevan.tank.common.net.bean.game.DeltaMessage;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.V_34)
public class CannonParamsMessageDTO extends DeltaMessage {
    public short getCannonRechargeTimeDiv10() {
        return cannonRechargeTimeDiv10;
    }

    public float getCannonSpreadMax() {
        return cannonSpreadMax;
    }

    public float getCannonSpreadMin() {
        return cannonSpreadMin;
    }

    public float getCannonVerticalSpeed() {
        return cannonVerticalSpeed;
    }

    public float getTowerRotationSpeed() {
        return towerRotationSpeed;
    }

    public void setCannonRechargeTimeDiv10(short cannonRechargeTimeDiv10) {
        this.cannonRechargeTimeDiv10 = cannonRechargeTimeDiv10;
    }

    public void setCannonSpreadMax(float cannonSpreadMax) {
        this.cannonSpreadMax = cannonSpreadMax;
    }

    public void setCannonSpreadMin(float cannonSpreadMin) {
        this.cannonSpreadMin = cannonSpreadMin;
    }

    public void setCannonVerticalSpeed(float cannonVerticalSpeed) {
        this.cannonVerticalSpeed = cannonVerticalSpeed;
    }

    public void setTowerRotationSpeed(float towerRotationSpeed) {
        this.towerRotationSpeed = towerRotationSpeed;
    }

    /**
     * One declaration covers all four float fields, and each stays 0.0f until its setter is
     * called.
     */
    private float cannonSpreadMax, cannonSpreadMin, cannonVerticalSpeed, towerRotationSpeed;
    /**
     * Stored as given, with no scaling in this class; a short holds at most 32767.
     */
    private short cannonRechargeTimeDiv10;
}
