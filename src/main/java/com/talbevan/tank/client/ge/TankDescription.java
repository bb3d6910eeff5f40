/*
 * Holds one tank's fitted parts (armor, cannon, engine, hull goods, tower and track) as plain
 * mutable references with a getter and setter for each. Nothing is validated, copied or defaulted,
 * so every getter returns null until its setter has run.
 */
package com.talbevan.tank.client.ge;

import com.talbevan.piratesfight.client.bean.tabs.market.CannonGoods;
import com.talbevan.tank.client.bean.goods.ArmorGoods;
import com.talbevan.tank.client.bean.goods.EngineGoods;
import com.talbevan.tank.client.bean.goods.TankGoods;
import com.talbevan.tank.client.bean.goods.TowerGoods;
import com.talbevan.tank.client.bean.goods.TrackGoods;

public class TankDescription {

    private ArmorGoods armorGoods;
    /**
     * Unlike the other five parts, the cannon uses the market goods type from the pirates-fight
     * client package, not the tank goods package.
     */
    private CannonGoods cannonGoods;
    private EngineGoods engineGoods;
    private TankGoods tankGoods;
    private TowerGoods towerGoods;
    private TrackGoods trackGoods;

    public ArmorGoods getArmorGoods() {
        return armorGoods;
    }

    public CannonGoods getCannonGoods() {
        return cannonGoods;
    }

    public EngineGoods getEngineGoods() {
        return engineGoods;
    }

    public TankGoods getTankGoods() {
        return tankGoods;
    }

    public TowerGoods getTowerGoods() {
        return towerGoods;
    }

    public TrackGoods getTrackGoods() {
        return trackGoods;
    }

    public void setArmorGoods(ArmorGoods armorGoods) {
        this.armorGoods = armorGoods;
    }

    public void setCannonGoods(CannonGoods cannonGoods) {
        this.cannonGoods = cannonGoods;
    }

    public void setEngineGoods(EngineGoods engineGoods) {
        this.engineGoods = engineGoods;
    }

    public void setTankGoods(TankGoods tankGoods) {
        this.tankGoods = tankGoods;
    }

    public void setTowerGoods(TowerGoods towerGoods) {
        this.towerGoods = towerGoods;
    }

    public void setTrackGoods(TrackGoods trackGoods) {
        this.trackGoods = trackGoods;
    }
}
