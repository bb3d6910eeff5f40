package com.talbevan.piratesfight.client.bean.client;

/**
 * The outcomes read from the type-response attribute of a premium response.
 */
public enum PremiumTypeResponse {

    OK, NOT_MONEY, CANCELED
}
