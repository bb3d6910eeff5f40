/*
 * Pairs a player name with the game side it belongs to, both read from the required XML attributes
 * player-name and game-side.
 */
package com.talbevan.tank.common.net.bean.game;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "location-player")
public class LocationPlayer {
	@Attribute(name = "player-name", required = true) protected String playerName;
	@Attribute(name = "game-side", required = true) protected GameSide gameSide;

	public GameSide getGameSide() {
		return gameSide;
	}

	public String getPlayerName() {
		return playerName;
	}

	public void setGameSide(GameSide gameSide) {
		this.gameSide = gameSide;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}
}
