/*
 * Targets ProtocolVersion.V_32 and overrides getGravityScaler with a stored float. That float
 * reads 0 until setGravityScaler is called.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.bean.game.statistic.CannonBallInfo_V20;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.V_32)
public class CannonBallInfo_V32 extends CannonBallInfo_V20 {

    private float gravityScaler;

    @Override
    public float getGravityScaler() {
        return gravityScaler;
    }

    public void setGravityScaler(float gravityScaler) {
        this.gravityScaler = gravityScaler;
    }
}
