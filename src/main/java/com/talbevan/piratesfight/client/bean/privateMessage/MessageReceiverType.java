/*
 * Names two receiver kinds; valueOf(1) returns SERVER, and any index other than 0 or 1 throws
 * ArrayIndexOutOfBoundsException.
 */
package com.talbevan.piratesfight.client.bean.privateMessage;

public enum  MessageReceiverType {

    CLIENT,
    SERVER;

    public static MessageReceiverType valueOf(int i) {
        return MessageReceiverType.values()[i];
    }
}
