/*
 * Adds a battle result statistic to the V42 record under protocol version V_44 and mirrors two
 * inherited values into it. The getter creates an empty statistic on first call. The effectiveness
 * and raw rating setters update the superclass first and then that object, so calling either
 * setter also creates the statistic.
 */
package com.talbevan.tank.common.net.bean.game.statistic;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.V_44)
public class PlayerFrag_V44 extends PlayerFrag_V42 {

    protected BattleResultStatistic battleResultStatistic;

    public PlayerFrag_V44() {
    }

    public BattleResultStatistic getBattleResultStatistic() {
        if (battleResultStatistic == null) {
            battleResultStatistic = new BattleResultStatistic();
        }
        return battleResultStatistic;
    }

    public void setBattleResultStatistic(BattleResultStatistic battleResultStatistic) {
        this.battleResultStatistic = battleResultStatistic;
    }

    @Override
    public void setEffectiveness(int effectiveness) {
        super.setEffectiveness(effectiveness);
        // The setter goes through the getter rather than the field, so a missing statistic is
        // created and a subclass override of the getter decides its type.
        getBattleResultStatistic().setEffectiveness(effectiveness);
    }

    @Override
    public void setRatingRawValue(float ratingRawValue) {
        super.setRatingRawValue(ratingRawValue);
        getBattleResultStatistic().setRawRating(ratingRawValue);
    }

    public PlayerFrag_V44(PlayerFrag_V44 object) {
        super(object);
    }
}
