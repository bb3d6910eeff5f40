/*
 * Result codes of a WebMoney request, read by constant name from the response attribute.
 */
package com.talbevan.piratesfight.client.bean.bank;

public enum BankWebMoneyResponseType {

    SUCCESS,
    NUMBER_NOT_EXIST,
    PURSE_ERROR,
    CURRENCY_ERROR,
    SUM_ERROR,
    ERROR,
    INVOICE,

}
