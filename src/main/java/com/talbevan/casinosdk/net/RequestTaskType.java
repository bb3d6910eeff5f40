/*
 * Enum with a single constant, LOGIN.
 */
package com.talbevan.casinosdk.net;

public enum RequestTaskType {
    LOGIN
}
