/*
 * Enumerates three client payer categories; each constant name identifies its value.
 */
package com.talbevan.tank.common.net.bean.client.dpoints;

public enum ClientPayerType {
    GREEDY,
    PAYER,
    DONATOR
}
