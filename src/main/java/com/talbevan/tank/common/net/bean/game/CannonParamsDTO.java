/*
 * Carries one cannon's tunable parameters as SteppedData: tower rotation speed, vertical gun
 * speed, spread range, and a recharge time stored divided by ten so it fits a short. stepOffset is
 * the SteppedData step field. visibilityCluster always returns 0 for this type, unlike
 * CritIconDTO, which returns its tank id.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.START)
public class CannonParamsDTO implements SteppedData {

    /**
     * Recharge time divided by 10. A short tops out at 32767, so the largest time it can hold is
     * 327670, and precision below 10 units is lost: 1234 divided by 10 in integer math is 123,
     * which reads back as 1230.
     */
    private short cannonRechargeTimeDiv10;
    private float cannonSpreadMax;
    private float cannonSpreadMin;
    private float cannonVerticalSpeed;
    private byte stepOffset;
    private float towerRotationSpeed;

    public CannonParamsDTO() {
    }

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

    @Override
    public byte getStepOffset() {
        return stepOffset;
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

    @Override
    public void setStepOffset(byte stepOffset) {
        this.stepOffset = stepOffset;
    }

    public void setTowerRotationSpeed(float towerRotationSpeed) {
        this.towerRotationSpeed = towerRotationSpeed;
    }

    @Override
    public String toString() {
        // Multiplies the stored value by 10 in int arithmetic, so a stored 150 prints as
        // cannonRechargeTime=1500, and even 32767 gives 327670 without overflow.
        return new StringBuilder().append("CannonParamsDTO{").append("stepOffset=").append(this.stepOffset).append(", towerRotationSpeed=").append(this.towerRotationSpeed).append(", cannonVerticalSpeed=").append(this.cannonVerticalSpeed).append(", cannonRechargeTime=").append(this.cannonRechargeTimeDiv10 * 10).append(", cannonSpreadMin=").append(this.cannonSpreadMin).append(", cannonSpreadMax=").append(this.cannonSpreadMax).append('}').toString();
    }

    @Override
    public byte visibilityCluster() {
        return 0;
    }
}
