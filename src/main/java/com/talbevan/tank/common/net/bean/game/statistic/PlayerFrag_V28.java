/*
 * Adds two fuel loss integers, fuelBattleLost and fuelDeathLost, to PlayerFrag_V27 under the V_28
 * tag; both are only stored and returned. The copy constructor chains through PlayerFrag_V27, so
 * the shell price and the rating fields are copied before these two.
 */
package com.talbevan.tank.common.net.bean.game.statistic;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.V_28)
public class PlayerFrag_V28 extends PlayerFrag_V27 {

    private int fuelBattleLost;
    private int fuelDeathLost;

    public PlayerFrag_V28() {
    }

    public int getFuelBattleLost() {
        return fuelBattleLost;
    }

    public int getFuelDeathLost() {
        return fuelDeathLost;
    }

    public void setFuelBattleLost(int fuelBattleLost) {
        this.fuelBattleLost = fuelBattleLost;
    }

    public void setFuelDeathLost(int fuelDeathLost) {
        this.fuelDeathLost = fuelDeathLost;
    }

    public PlayerFrag_V28(PlayerFrag_V28 bean) {
        super(bean);

        fuelBattleLost = bean.fuelBattleLost;
        fuelDeathLost = bean.fuelDeathLost;
    }
}
