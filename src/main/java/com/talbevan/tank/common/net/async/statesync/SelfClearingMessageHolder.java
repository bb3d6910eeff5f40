/*
 * Extends MessageHolder by discarding, on each update, messages older than maxMessageLifetime
 * steps before the base update runs. For example, with a lifetime of 10, a message created at step
 * 5 is removed at step 16 (age 11) but kept at step 15.
 */
package com.talbevan.tank.common.net.async.statesync;

import java.util.Iterator;

public class SelfClearingMessageHolder<MessageType> extends MessageHolder<MessageType> {
    private int maxMessageLifetime;

    public SelfClearingMessageHolder(int maxMessageLifetime) {
        this.maxMessageLifetime = maxMessageLifetime;
    }

    @Override
    public void update(int step) {
        Iterator<MessageWrapper> iterator = messages.iterator();
        while (iterator.hasNext()) {
            int creationStep = iterator.next().getCreationStep();
            if (step - creationStep > maxMessageLifetime) {
                iterator.remove();
            }
        }

        super.update(step);
    }
}
