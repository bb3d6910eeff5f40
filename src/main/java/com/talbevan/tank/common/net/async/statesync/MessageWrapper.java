/*
 * Immutable record of a queued message: its id, the step at which it was created and the container
 * tracking its confirmations. HolderGenerator compares that step against confirmed steps.
 */
package com.talbevan.tank.common.net.async.statesync;

import com.talbevan.tank.common.net.async.confirm.ConfirmedContainer;

public class MessageWrapper<MessageType> {

    private ConfirmedContainer confirmedContainer;
    private int creationStep;
    private MessageType message;
    private int messageId;

    public MessageWrapper(int messageId, int currentStep, MessageType message, ConfirmedContainer confirmedContainer) {
        this.messageId = messageId;
        // The step passed in at construction becomes the fixed creation step used for the resend
        // check.
        this.creationStep = currentStep;
        this.message = message;
        this.confirmedContainer = confirmedContainer;
    }

    public ConfirmedContainer getConfirmedContainer() {
        return confirmedContainer;
    }

    public int getCreationStep() {
        return creationStep;
    }

    public MessageType getMessage() {
        return message;
    }

    public int getMessageId() {
        return messageId;
    }
}
