/*
 * Wraps a receiver so that each incoming message must first pass a MessageChecker, and passes
 * resets to both the checker and the wrapped receiver.
 */
package com.talbevan.tank.common.net.async.statesync.receivers;

public class CheckedReceiver<MessageType> implements Receiver<MessageType> {
    private Receiver<MessageType> receiver;
    private MessageChecker<MessageType> checker;

    public CheckedReceiver(Receiver<MessageType> receiver, MessageChecker<MessageType> checker){
        this.receiver = receiver;
        this.checker = checker;
    }


    @Override
    public void receive(int sourceId, int decImmeditelly, int messageId, MessageType delta) {
        // A message the checker rejects is dropped silently. The check runs once per message and
        // may change the checker's state; for example, MonotonousChecker records the accepted id
        // there.
        if (checker.check(sourceId, decImmeditelly, messageId, delta)) receiver.receive(sourceId, decImmeditelly, messageId, delta);
    }

    @Override
    public void reset(int messageId) {
        // The checker is reset before the receiver, so the new starting id governs any message
        // that follows.
        checker.reset(messageId);
        receiver.reset(messageId);
    }
}
