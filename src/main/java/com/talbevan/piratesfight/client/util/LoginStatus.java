/*
 * Ten plain constants for login results, SUCCESS first, with no fields or methods.
 */
package com.talbevan.piratesfight.client.util;

public enum LoginStatus {
    SUCCESS, NO_LOGIN, PASSWORD_FAIL, INNER_ERROR, WRONG_SYMBOLS, SIMILAR_LOGIN, TOO_MANY_ATTEMPTS, WRONG_VERSION, LOGIN_EXISTS, USER_LOCK
}
