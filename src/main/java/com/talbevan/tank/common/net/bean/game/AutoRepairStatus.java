/*
 * Three auto-repair outcomes: OK, and two cases where the ship is not recovered, one of them for
 * lack of money.
 */
package com.talbevan.tank.common.net.bean.game;

public enum  AutoRepairStatus {
    OK, SHIP_NOT_RECOVERY, SHIP_NOT_RECOVERY_NO_MONEY
}
