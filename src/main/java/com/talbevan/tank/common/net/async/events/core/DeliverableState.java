/*
 * Base for anything delivered over the network: it pairs a per-receiver ConfirmedContainer with
 * the step at which the state last changed.
 */
package com.talbevan.tank.common.net.async.events.core;

import com.talbevan.tank.common.net.async.confirm.ConfirmedContainer;

public class DeliverableState {

    protected ConfirmedContainer container;
    /**
     * Compared by generators against the confirmed step: delivery is pending while changeStep is
     * greater than that step.
     */
    protected int changeStep;

    public DeliverableState() {
        container = new ConfirmedContainer();
    }

    public DeliverableState(int containerSize) {
        container = new ConfirmedContainer(containerSize);
    }

    public int getChangeStep() {
        return changeStep;
    }

    public ConfirmedContainer getContainer() {
        return container;
    }

    public void setChangeStep(int changeStep) {
        this.changeStep = changeStep;
    }
}
