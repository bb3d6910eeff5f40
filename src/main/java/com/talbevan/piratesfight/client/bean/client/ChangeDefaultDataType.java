/*
 * Names the three changeable account values; valueOf(2) picks MAIL by position.
 */
package com.talbevan.piratesfight.client.bean.client;

public enum ChangeDefaultDataType {

    LOGIN, PASSWORD, MAIL;

    public static ChangeDefaultDataType valueOf(int index) {
        return values()[index];
    }
}
