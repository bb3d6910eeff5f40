package com.talbevan.tank.common.net.bean.game.statistic;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

/**
 * Wire format for protocol version 46; narrows the nested statistic to its V46 type.
 */
@Protocol(version = ProtocolVersion.V_46)
public class PlayerFrag_V46 extends PlayerFrag_V44 {

    public PlayerFrag_V46() {
    }

    /**
     * Accepts the base type; a plain BattleResultStatistic is stored as a V46 copy of it, since
     * getBattleResultStatistic returns the V46 type.
     */
    @Override
    public void setBattleResultStatistic(BattleResultStatistic battleResultStatistic) {
        this.battleResultStatistic = battleResultStatistic == null || battleResultStatistic instanceof BattleResultStatistic_V46
                ? battleResultStatistic : new BattleResultStatistic_V46(battleResultStatistic);
    }

    public PlayerFrag_V46(PlayerFrag_V46 object) {
        super(object);
    }

    /**
     * Covariant override: builds a V46 instance when empty, so the inherited setters that call
     * this getter also write into the V46 object.
     */
    @Override
    public BattleResultStatistic_V46 getBattleResultStatistic() {
        if (battleResultStatistic == null) {
            battleResultStatistic = new BattleResultStatistic_V46();
        }
        return (BattleResultStatistic_V46) battleResultStatistic;
    }
}
