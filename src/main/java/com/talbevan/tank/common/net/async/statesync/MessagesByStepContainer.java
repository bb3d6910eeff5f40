/*
 * Holds one step's id and the messages for that step. getMessages returns the live list, which
 * callers fill directly.
 */
package com.talbevan.tank.common.net.async.statesync;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages of one step group of a received packet, as RowAssembler splits them.
 */
public class MessagesByStepContainer {
    private int stepId;
    private List<Object> messages = new ArrayList<Object>();

    public int getStepId() {
        return stepId;
    }

    public void setStepId(int stepId) {
        this.stepId = stepId;
    }

    public List<Object> getMessages() {
        return messages;
    }
}
