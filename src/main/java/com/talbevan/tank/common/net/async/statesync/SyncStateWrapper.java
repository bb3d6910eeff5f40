/*
 * Holds the sending settings for one registered state: its id, mapper, interaction policy,
 * confirmation container, timeout, and the step of its last change. SenderRoot fills it through
 * setters and registers it as the state's listener, so onChange can stamp the change step read
 * from the quantor.
 */
package com.talbevan.tank.common.net.async.statesync;

import com.talbevan.tank.common.net.async.TimeQuantor;
import com.talbevan.tank.common.net.async.confirm.ConfirmedContainer;

public class SyncStateWrapper implements StateChangeListener {
    /**
     * Stays 0 until a change is recorded; onChange never stores 0.
     */
    private int changeStep;
    private ConfirmedContainer confirmedContainer;
    private MessageMapper mapper;
    private InteractionPolicy policy;
    private SyncState state;
    private TimeQuantor quantor;
    private int stateId;
    /**
     * Integer.MAX_VALUE stands for no timeout unless a caller sets one.
     */
    private int timeoutInSteps = Integer.MAX_VALUE;

    public int getChangeStep() {
        return changeStep;
    }

    public ConfirmedContainer getConfirmedContainer() {
        return confirmedContainer;
    }

    public MessageMapper getMapper() {
        return mapper;
    }

    public InteractionPolicy getPolicy() {
        return policy;
    }

    public TimeQuantor getQuantor() {
        return quantor;
    }

    public SyncState getState() {
        return state;
    }

    public int getStateId() {
        return stateId;
    }

    public int getTimeoutInSteps() {
        return timeoutInSteps;
    }

    @Override
    public void onChange(SyncState state) {
        changeStep = quantor.getCurrentStep();
        // A change at step 0 is stored as 1, which keeps it distinct from the initial value 0 that
        // a wrapper that never changed holds.
        if (changeStep == 0) {
            changeStep = 1;
        }
    }

    public void setChangeStep(int changeStep) {
        this.changeStep = changeStep;
    }

    public void setConfirmedContainer(ConfirmedContainer confirmedContainer) {
        this.confirmedContainer = confirmedContainer;
    }

    public void setMapper(MessageMapper mapper) {
        this.mapper = mapper;
    }

    public void setPolicy(InteractionPolicy policy) {
        this.policy = policy;
    }

    public void setQuantor(TimeQuantor quantor) {
        this.quantor = quantor;
    }

    public void setState(SyncState state) {
        this.state = state;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public void setTimeoutInSteps(int timeoutInSteps) {
        this.timeoutInSteps = timeoutInSteps;
    }
}
