package com.talbevan.tank.common.types;

/**
 * Status values of an auto-fight response.
 */
public enum AutoFightResponseStatus {
    BALANCED,//Баланс состояния автобоя
    INTERRUPTED,//Прервано
    INTERRUPTION_DENIED,//Отказано в прерывании
    ACTIVE
}
