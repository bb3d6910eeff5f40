/*
 * Reply holding a single PVPDeathMatchStatistic, tagged with the same ProtocolVersion.V_34 as
 * BattleResultRequest. The statistic is null until setPvpDeathMatchStatistic is called.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.bean.game.statistic.PVPDeathMatchStatistic;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.V_34)
public class BattleResultResponse {

    private PVPDeathMatchStatistic pvpDeathMatchStatistic;

    public PVPDeathMatchStatistic getPvpDeathMatchStatistic() {
        return pvpDeathMatchStatistic;
    }

    public void setPvpDeathMatchStatistic(PVPDeathMatchStatistic pvpDeathMatchStatistic) {
        this.pvpDeathMatchStatistic = pvpDeathMatchStatistic;
    }
}
