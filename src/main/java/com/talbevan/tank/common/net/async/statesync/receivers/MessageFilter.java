/*
 * A single predicate over a source id, a message id and an untyped message.
 */
package com.talbevan.tank.common.net.async.statesync.receivers;

public interface MessageFilter {
    public boolean filter(int sourceId, int messageId, Object message);
}
