/*
 * Pairs a cannon's recharge value with its current spread angle, both floats, under the V_44 tag.
 * CannonSightDTO_V48 adds a server shot count, and CannonSightsDTO bundles a list of these.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.V_44)
public class CannonSightDTO {

    private float recharge;
    private float spreadAngle;

    public CannonSightDTO() {

    }

    public float getRecharge() {
        return recharge;
    }

    public float getSpreadAngle() {
        return spreadAngle;
    }

    public void setRecharge(float recharge) {
        this.recharge = recharge;
    }

    public void setSpreadAngle(float spreadAngle) {
        this.spreadAngle = spreadAngle;
    }

}
