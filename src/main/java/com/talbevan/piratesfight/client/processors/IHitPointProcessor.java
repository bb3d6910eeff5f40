/*
 * Contract for applying hit-point data from a game response to one client ship.
 */
package com.talbevan.piratesfight.client.processors;

import com.talbevan.ge.gobj.ClientShip;
import com.talbevan.tank.common.net.bean.game.TankGameResponse;

public interface IHitPointProcessor {
    public void process(TankGameResponse gameDataResponse, ClientShip tank);
}
