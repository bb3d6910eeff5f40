/*
 * Kinds that a TemporaryObject can be marked with through its type field.
 */
package com.talbevan.tank.common.net.bean.game;

public enum  TemporaryType {
    NONE,
    HEALTH_PLUS,
    HEALTH_MINUS,
    AWARDS,
    EXPLOSION,
    WATER_EXPLOSION,
    DROP,
    MONEYPVP,
    EXTRA_SPEED,
    EXTRA_DAMAGE,
    MY_HITS,
    CRIT

}
