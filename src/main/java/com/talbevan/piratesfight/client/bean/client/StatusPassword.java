/*
 * Fixed set of three outcome codes named for password results.
 */
package com.talbevan.piratesfight.client.bean.client;

public enum StatusPassword {
    PASSWORD_SUCCESS,
    PASSWORD_ERROR,
    PASSWORD_WRONG
}
