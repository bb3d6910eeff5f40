/*
 * Extends the battle result with free and tank skill points under protocol version V_46. Its
 * constructors upgrade a plain result or copy another V_46 one.
 */
package com.talbevan.tank.common.net.bean.game.statistic;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.V_46)
public class BattleResultStatistic_V46 extends BattleResultStatistic {
    private int freeSkillPoints;
    private int tankSkillPoints;

    public BattleResultStatistic_V46() {
    }

    /**
     * Adds to the running total rather than replacing it, so adding 3 twice from 0 gives 6;
     * addTankSkillPoints works the same way.
     */
    public void addFreeSkillPoints(int newSkillPoints) {
        this.freeSkillPoints += newSkillPoints;
    }

    public void addTankSkillPoints(int newSkillPoints) {
        this.tankSkillPoints += newSkillPoints;
    }

    public int getFreeSkillPoints() {
        return this.freeSkillPoints;
    }

    public int getTankSkillPoints() {
        return this.tankSkillPoints;
    }

    public void setFreeSkillPoints(int freeSkillPoints) {
        this.freeSkillPoints = freeSkillPoints;
    }

    public void setTankSkillPoints(int tankSkillPoints) {
        this.tankSkillPoints = tankSkillPoints;
    }

    /**
     * Upgrades a plain BattleResultStatistic; the skill points start at 0.
     */
    public BattleResultStatistic_V46(BattleResultStatistic from) {
        super(from);
    }

    /**
     * Java picks the overload by static type. A V_46 object passed through a
     * BattleResultStatistic-typed variable reaches the other constructor, and its skill points are
     * not copied.
     */
    public BattleResultStatistic_V46(BattleResultStatistic_V46 from) {
        super(from);
        this.freeSkillPoints = from.freeSkillPoints;
        this.tankSkillPoints = from.tankSkillPoints;
    }
}
