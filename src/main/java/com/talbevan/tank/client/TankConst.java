/*
 * Supplies the tank build's values to Const: the server domain, the local database name and
 * version, the game mode, the title and the debug flag.
 */
package com.talbevan.tank.client;

import com.talbevan.common.Const;
import com.talbevan.piratesfight.client.GameMode;

/**
 * The tank game's settings. The keys of outside services are left empty: none is held here.
 */
public class TankConst extends Const {

	@Override
	public String DOMAIN() {
		return "game-server.example";
	}

	@Override
	public String TAPJOY_APP_ID() {
		return "";
	}

	@Override
	public String TAPJOY_SECRET_KEY() {
		return "";
	}

	@Override
	public String DATA_BASE_NAME() {
		return "tank.db";
	}

	@Override
	public Integer DATA_BASE_VERSION() {
		return 1;
	}

	@Override
	public int GAME_MODE() {
		// Selects the tank mode among the GameMode values.
		return GameMode.MODE_TANK;
	}

	@Override
	public String TITLE() {
		return "Tank";
	}

	@Override
	public String BASE_64_ENCODED_PUBLIC_KEY() {
		return "";
	}

	@Override
	public String CASINO_APP_ID() {
		return "";
	}

	@Override
	public String CASINO_APP_KEY() {
		return "";
	}

	@Override
	public String SENDER_ID() {
		return "";
	}

	@Override
	public String FLURRY_AGENT() {
		return "";
	}

	@Override
	public boolean isDebug() {
		// Returns false in every case; nothing here switches it.
		return false;
	}
}
