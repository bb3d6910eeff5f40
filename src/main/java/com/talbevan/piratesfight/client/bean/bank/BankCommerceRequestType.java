/*
 * Kinds of bank-commerce request, written by constant name in the requestType attribute.
 */
package com.talbevan.piratesfight.client.bean.bank;

public enum  BankCommerceRequestType {

    GET_PRICES,
    PURCHASE
}
