/*
 * Fixed set of five outcome codes named for mail results.
 */
package com.talbevan.piratesfight.client.bean.client;

public enum StatusMail {
    MAIL_SUCCESS,
    MAIL_CHANGED_SUCCESS,
    MAIL_EXIST,
    MAIL_TMP_EXIST,
    MAIL_ERROR
}
