/*
 * Contract for a panel showing a match's players: it is filled with player data, polled for timed
 * refresh, notified of row taps and given the request used to ask for player data.
 */
package com.talbevan.piratesfight.client.game;

import com.talbevan.tank.client.ge.TankGameEngine;
import com.talbevan.tank.common.net.bean.game.GameRequest;
import com.talbevan.tank.common.net.bean.game.PlayerInfo;

import java.util.List;

public interface IPlayerInfoContainer {
    void update();
    void fill(List<PlayerInfo> players, TankGameEngine engine);
    void checkUpdate(long loopTime);
    void onItemPlayerClick(int i);
    void setGameRequest(GameRequest gameRequest);
}
