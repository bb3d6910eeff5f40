/*
 * Protocol V_22 form of the game response, adding a kill statistic list.
 */
package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.util.List;

@Entity(id = 6)
@Protocol(version = ProtocolVersion.V_22)
public class TankGameResponse_V22 extends TankGameResponse_V20 {
    protected List<KillStatistic> killStatisticList;

    public List<KillStatistic> getKillStatisticList() {
        return killStatisticList;
    }

    /**
     * Replaces the base setter, which drops the list, so from this level on the list is stored.
     */
    @Override
    public void setKillStatisticList(List<KillStatistic> killStatisticList) {
        this.killStatisticList = killStatisticList;
    }
}
