/*
 * The constant names must keep their exact spelling, GAMEMANEY included, since the name is what is
 * sent.
 */
package com.talbevan.tank.common.types;

/**
 * Currencies of prices and payments; sent by name.
 */
public enum MoneyType {
	GAMEMANEY,
	REALMONEY,
	EXPERIENCE,
	GAME_MONEY_DP,
	REAL_MONEY_DP,
	SKILL_POINTS
}
