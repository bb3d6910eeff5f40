/*
 * Decides per message whether it may go on to a receiver, and can restart its tracking from a
 * given message id.
 */
package com.talbevan.tank.common.net.async.statesync.receivers;

public interface MessageChecker<MessageType> {
    public boolean check(int sourceId, int decImmeditelly, int messageId, MessageType delta);

    public void reset(int messageId);
}
