/*
 * Twelve plain result constants, SUCCESS first and then the failure kinds, with no fields or
 * methods of their own.
 */
package com.talbevan.piratesfight.client.util;

public enum  ChangeStatus {
    SUCCESS, LOGIN_EXISTS, INNER_ERROR, WRONG_SYMBOLS, SIMILAR_LOGIN, EMPTY_FIELD, TOO_LONG_FIELD, INCORRECT_PASSWORD, WRONG_SERVER, SECOND_LOGIN_CHANGE, MAIL_EXIST, MAIL_ERROR
}
