/*
 * Possible outcomes carried in TestTankResponse's "rs" attribute.
 */
package com.talbevan.piratesfight.client.bean.test_tank;

public enum  TestTankResponseStatus {
    SUCCESS,
    HAS_BEEN_TODAY,
    HAS_BEEN_AND_PURCHASED_TODAY,
    UNAVAILABLE_OPERATION,
    INTERNAL_SERVER_ERROR
}
