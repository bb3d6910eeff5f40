/*
 * Reads the game mode once, at class initialisation, from Spring's constants, for comparison with
 * MODE_TANK and MODE_NORMAL.
 */
package com.talbevan.piratesfight.client;

import com.talbevan.piratesfight.client.bean.Spring;

public class GameMode
{
	public static final int MODE_TANK = 0;
	public static final int MODE_NORMAL = 1;
	public static final int mode;
	
	static {
		mode = Spring.getInstance().getConst().GAME_MODE();
	}
	
}
