/*
 * Stores two int counters for a delta message, named for kills between you and an aggressor, each
 * defaulting to 0.
 */
package com.talbevan.tank.common.net.bean.game.delta;

import com.talbevan.tank.common.net.bean.game.DeltaMessage;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.V_34)
public class MeetStatisticDTO extends DeltaMessage {
    /**
     * Neither counter is checked, so negative or reset values pass through unchanged.
     */
    private int youKillAggressor;
    private int aggressorKillYou;

    public int getAggressorKillYou() {
        return aggressorKillYou;
    }

    public int getYouKillAggressor() {
        return youKillAggressor;
    }

    public void setAggressorKillYou(int aggressorKillYou) {
        this.aggressorKillYou = aggressorKillYou;
    }

    public void setYouKillAggressor(int youKillAggressor) {
        this.youKillAggressor = youKillAggressor;
    }
}
