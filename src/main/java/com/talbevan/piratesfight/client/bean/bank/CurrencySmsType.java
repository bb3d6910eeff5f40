/*
 * Currencies an SMS purchase option may be priced in, read by name from the currencyType
 * attribute.
 */
package com.talbevan.piratesfight.client.bean.bank;

public enum  CurrencySmsType {

    USD,
    RUR,
    UAH,
    BYR,
    KZT,
}
