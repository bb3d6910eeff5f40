/*
 * Result codes for purchases: success, cancellation, and specific failures such as level, money or
 * count errors.
 */
package com.talbevan.tank.common.types;

public enum PurchaseResult {
    OK,
    INC_COUNT,
    CANCEL,
    MONEY_ERROR,
    NO_MONEY,
    MIN_RATE_ERROR,
    ALREADY_BOUGHT_ERROR,
    SHIP_LEVEL_ERROR,
    LEVEL_ERROR,
    COUNT_ERROR,
    MAX_CANNON_ERROR,
    SHIP_CLIENT_ERROR,
    LEVEL_BUILDING_ERROR,
    SHIP_TYPE_ERROR,
    SALE_LAST_SHIP_ERROR,
    SHIP_ID_ERROR,
    SHIP_IN_BATTLE,
    NOT_OPEN,
    CONDITION_ID_ERROR,
    EMPTY_PURCHASE_LIST,
    NO_SILVER,
    NO_GOLD, NO_EXP

}
