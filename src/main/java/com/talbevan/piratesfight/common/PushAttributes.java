/*
 * Single-letter key names for push message fields: message, count and server version.
 */
package com.talbevan.piratesfight.common;

public class PushAttributes {
    public static final String MESSAGE = "m";
    public static final String MESSAGE_COUNT = "c";
    /** server version number */
    public static final String SERVER_VERSION = "v";
}
