/*
 * Constants that give the single-letter keys for push notification attributes.
 */
package com.talbevan.tank.common.notification;

public class PushAttributes {
    public static final String MESSAGE_COUNT = "c";
    public static final String MESSAGE = "m";
    public static final String SERVER_VERSION = "v";

    public static final String IMAGE = "i";
}
