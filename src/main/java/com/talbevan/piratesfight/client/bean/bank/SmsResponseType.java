/*
 * Outcome of an SMS bank request, read by name from the smsResponseType attribute.
 */
package com.talbevan.piratesfight.client.bean.bank;

public enum  SmsResponseType {

    SUCCESS,
    SMS_ERROR,
}
