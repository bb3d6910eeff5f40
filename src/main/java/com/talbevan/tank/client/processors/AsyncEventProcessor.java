/*
 * Turns each stepped data item into an Event, schedules it at the time of its step, and hands it
 * to the shared event engine. Subclasses only build the event.
 */
package com.talbevan.tank.client.processors;

import com.talbevan.tank.client.physics.PhysicsEngine;
import com.talbevan.tank.client.processors.events.Event;
import com.talbevan.tank.client.processors.events.EventEngine;
import com.talbevan.tank.common.net.bean.game.ConfirmedResponse;
import com.talbevan.tank.common.net.bean.game.SteppedData;

public abstract  class AsyncEventProcessor<T extends SteppedData, ResponseT extends ConfirmedResponse> extends AsyncProcessor<T, ResponseT> {

    protected EventEngine eventEngine;
    protected PhysicsEngine physicsEngine;

    protected AsyncEventProcessor(EventEngine eventEngine, PhysicsEngine physicsEngine) {
        this.eventEngine = eventEngine;
        this.physicsEngine = physicsEngine;
    }


    /**
     * The start time is the step times the physics step time. For example, step 12 with a step
     * time of 50 gives 600, in the step time's units.
     */
    @Override
    protected void processOne(T data, int dataStep) {
        Event event = createEvent(data);
        if (event != null) {
            event.setStartTime(dataStep * physicsEngine.getStepTime());
            eventEngine.add(event);
        }
    }

    /**
     * Returning null schedules nothing for that item.
     */
    protected abstract Event createEvent(T data);

}
