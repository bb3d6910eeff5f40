/*
 * Declares two authentication kinds, LOGIN and AUTO_LOGIN, with no extra state.
 */
package com.talbevan.piratesfight.client.bean.client;

public enum AuthType {
    LOGIN, AUTO_LOGIN
}
