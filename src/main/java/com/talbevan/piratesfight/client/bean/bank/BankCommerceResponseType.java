/*
 * Constants naming the two commerce operations, price lookup and purchase.
 */
package com.talbevan.piratesfight.client.bean.bank;

public enum  BankCommerceResponseType {

    GET_PRICES,
    PURCHASE,

}
