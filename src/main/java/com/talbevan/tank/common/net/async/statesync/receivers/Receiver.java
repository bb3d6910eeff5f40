package com.talbevan.tank.common.net.async.statesync.receivers;

/**
 * Takes typed deltas tagged with source, delay and message id, and can be reset to a message id.
 */
public interface Receiver<MessageType> {
    public void receive(int sourceId, int decImmeditelly, int messageId, MessageType delta);

    void reset(int messageId);
}
