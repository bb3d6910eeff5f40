/*
 * Queues messages for delivery, wrapping each with an id starting at 1, the root's current step
 * and a fresh confirmation container. Adds and reads are synchronized with each other.
 */
package com.talbevan.tank.common.net.async.statesync;

import java.util.ArrayList;
import java.util.List;

public class MessageHolder<MessageType> {

    protected ArrayList<MessageWrapper> messages = new ArrayList<>();

    private SenderRoot root;

    private int nextMessageId = 1;

    public void update(int currentStep) {
        // nothing
    }

    public synchronized void addMessage(MessageType message) {
        // Messages added before a root is set are silently dropped.
        if (root != null) {
            messages.add(new MessageWrapper<>(this.nextMessageId++, root.getCurrentStep(), message, root.createContainer()));
        }
    }

    public synchronized List<MessageWrapper> getMessages() {
        // A shallow copy is returned under the lock, so callers iterate without holding it.
        return (List<MessageWrapper>) messages.clone();
    }

    public SenderRoot getRoot() {
        return root;
    }

    public void setRoot(SenderRoot root) {
        this.root = root;
    }
}
