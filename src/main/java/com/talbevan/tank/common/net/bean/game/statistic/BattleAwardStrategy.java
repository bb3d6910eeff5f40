/*
 * Lists five battle award strategies, without the Protocol annotation its neighbours carry.
 */
package com.talbevan.tank.common.net.bean.game.statistic;

public enum BattleAwardStrategy {
    PREMIUM_DATE,
    X5,
    PREMIUM_BATTLES,
    SIMPLE_ECONOMICS,
    PREMIUM_INFINITY
}
