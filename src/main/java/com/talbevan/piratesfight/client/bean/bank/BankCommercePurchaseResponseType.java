/*
 * Outcome of a commerce purchase, written by constant name into the responsePurchaseType
 * attribute.
 */
package com.talbevan.piratesfight.client.bean.bank;

public enum  BankCommercePurchaseResponseType {

    SUCCESS,
    PHONE_ERROR,
    ERROR,
}
