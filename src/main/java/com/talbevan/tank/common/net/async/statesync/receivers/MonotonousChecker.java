/*
 * Passes only messages whose id is strictly greater than every id accepted so far, so duplicates
 * and late arrivals are dropped.
 */
package com.talbevan.tank.common.net.async.statesync.receivers;

public class MonotonousChecker<MessageType> implements MessageChecker<MessageType> {

    /**
     * Each call makes a fresh checker, so each wrapped receiver tracks its own last id.
     */
    public static <T> Receiver<T> wrap(Receiver<T> receiver){
        return new CheckedReceiver(receiver, new MonotonousChecker<T>());
    }

    /**
     * Starting at -1 lets message id 0 pass first.
     */
    private int lastMessageId = -1;
    @Override
    public boolean check(int sourceId, int decImmeditelly, int messageId, MessageType delta) {
        // Example: after id 5 is accepted, ids 5 and 3 are rejected and id 6 passes.
        if (messageId>lastMessageId){
            lastMessageId = messageId;
            return true;
        }
        return false;
    }

    @Override
    public void reset(int messageId) {
        // After reset(n), only ids above n pass.
        this.lastMessageId = messageId;
    }
}
