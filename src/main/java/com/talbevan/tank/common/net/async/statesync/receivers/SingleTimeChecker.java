/*
 * Lets each message id through at most once, in any arrival order, by recording the ids it has
 * seen in a SpaceManager.
 */
package com.talbevan.tank.common.net.async.statesync.receivers;

import com.talbevan.tank.common.net.async.statesync.tree.SpaceManager;

public class SingleTimeChecker<MessageType> implements MessageChecker<MessageType> {
    public static <T> Receiver<T>  wrap(Receiver<T> receiver){
        return new CheckedReceiver(receiver, new SingleTimeChecker<T>());
    }
    private SpaceManager spaceman = new SpaceManager();
    @Override
    public boolean check(int sourceId, int decImmeditelly, int messageId, MessageType delta) {
       // True only the first time an id arrives. Ids at or below the SpaceManager's starting value
       // are rejected, which is 0 for a fresh checker.
       return spaceman.contains(messageId);
    }

    @Override
    public void reset(int messageId) {
        // Replacing the manager forgets every id seen so far and treats all ids up to messageId as
        // already received.
        spaceman = new SpaceManager(messageId);
    }
}
