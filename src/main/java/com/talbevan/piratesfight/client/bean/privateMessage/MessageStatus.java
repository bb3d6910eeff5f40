/*
 * Lists five send outcomes; valueOf(int) picks by declared position, so valueOf(2) returns
 * INNER_ERROR.
 */
package com.talbevan.piratesfight.client.bean.privateMessage;

public enum MessageStatus {
    SUCCESS,
    LIMIT,
    INNER_ERROR,
    SPAM,
    IGNORE;

    public static MessageStatus valueOf(int i) {
        return MessageStatus.values()[i];
    }
}
