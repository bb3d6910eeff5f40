/*
 * The two WebMoney request kinds, written by name in the requestType attribute.
 */
package com.talbevan.piratesfight.client.bean.bank;

public enum BankWebMoneyRequestType {
    GET_PRICES,
    PURCHASE
}
