/*
 * Ammo entry bean that adds one boolean to the inherited ammo fields and is tagged for protocol
 * version V_20 through the annotation. The flag is false until set.
 */
package com.talbevan.tank.common.net.bean.game.statistic;

import com.talbevan.tank.common.net.bean.game.CannonBallInfo;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

/**
 * Protocol V_20 ammo entry; premium ammo uses the cannon's premium piercing values.
 */
@Protocol(version = ProtocolVersion.V_20)
public class CannonBallInfo_V20 extends CannonBallInfo {

    private boolean premium;

    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }
}
