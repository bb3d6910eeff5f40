/*
 * Adds a nullable flag about updating kill statistics to the tank game request for protocol V_24.
 */
package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Entity(id = 1)
@Protocol(version = ProtocolVersion.V_24)
public class TankGameRequest_V24 extends TankGameRequest_V23 {
    /**
     * Boxed Boolean, so it has three states: null, true and false. Unboxing a null value into a
     * primitive boolean throws NullPointerException.
     */
    private Boolean needUpdateKillStatistic;

    public Boolean getNeedUpdateKillStatistic() {
        return needUpdateKillStatistic;
    }

    public void setNeedUpdateKillStatistic(Boolean needUpdateKillStatistic) {
        this.needUpdateKillStatistic = needUpdateKillStatistic;
    }
}
