/*
 * Extends the V_23 game response with a game event string, which stays null until set.
 */
package com.talbevan.tank.common.net.bean.game;

public class TankGameResponse_V27 extends TankGameResponse_V23 {
    private String gameEvent;

    public String getGameEvent() {
        return gameEvent;
    }

    public void setGameEvent(String gameEvent) {
        this.gameEvent = gameEvent;
    }
}
