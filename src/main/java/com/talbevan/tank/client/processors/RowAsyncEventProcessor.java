/*
 * Event processor whose items come from a buffer that a manager fills before process is called,
 * instead of from the response itself.
 */
package com.talbevan.tank.client.processors;

import com.talbevan.tank.client.physics.PhysicsEngine;
import com.talbevan.tank.client.processors.events.EventEngine;
import com.talbevan.tank.common.net.bean.game.ConfirmedResponse;
import com.talbevan.tank.common.net.bean.game.SteppedData;

import java.util.ArrayList;
import java.util.List;

public abstract class RowAsyncEventProcessor<MessageT extends SteppedData, ResponseT extends ConfirmedResponse> extends AsyncEventProcessor<MessageT, ResponseT> {

    /**
     * Refilled for every response: the manager clears it, then adds this processor's messages.
     */
    private List<MessageT> messageBuffer = new ArrayList<MessageT>();

    protected RowAsyncEventProcessor(EventEngine eventEngine, PhysicsEngine physicsEngine) {
        super(eventEngine, physicsEngine);
    }

    public void clearBuffer() {
        messageBuffer.clear();
    }

    public void addMessage(MessageT message) {
        messageBuffer.add(message);
    }

    @Override
    protected List<MessageT> getDataList(ResponseT response) {
        // Returns the buffer itself and ignores the response.
        return messageBuffer;
    }
}
