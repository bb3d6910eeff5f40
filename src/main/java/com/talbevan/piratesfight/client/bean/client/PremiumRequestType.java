package com.talbevan.piratesfight.client.bean.client;

/**
 * The kinds of premium request, written as the type-request attribute.
 */
public enum PremiumRequestType {

    GET_PRICES, BUY, BUY_BATTLES, BUY_INFINITY
}
