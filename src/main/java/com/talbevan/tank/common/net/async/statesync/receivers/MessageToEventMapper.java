/*
 * Turns each received message into an Event through the subclass's createEvent and queues it on
 * the shared EventEngine. The runImmediately flag, fixed at construction, chooses whether events
 * start at time zero or are delayed by a number of engine steps.
 */
package com.talbevan.tank.common.net.async.statesync.receivers;

import com.talbevan.tank.common.net.async.events.processing.Event;
import com.talbevan.tank.common.net.async.events.processing.EventEngine;

public abstract class MessageToEventMapper<MessageType> implements Receiver<MessageType> {
    protected EventEngine eventEngine;
    protected boolean runImmediately;

    protected MessageToEventMapper(EventEngine eventEngine, boolean runImmediately) {
        this.eventEngine = eventEngine;
        this.runImmediately = runImmediately;

    }
    protected MessageToEventMapper(EventEngine eventEngine) {
        // By default, events are delayed rather than run immediately.
        this(eventEngine, false);
    }

    @Override
    public void receive(int sourceId, int decImmeditelly, int messageId, MessageType delta) {
        // A null event means the message produces nothing, and nothing is queued.
        Event event = createEvent(delta);
        if (event != null) {
            // The start time is decImmeditelly times the engine's step time; for example, 3 steps
            // with a step time of 20 gives 60. With runImmediately set, it is 0 whatever the
            // delay.
            event.setStartTime(runImmediately ? 0 : decImmeditelly * eventEngine.getStepTime());
            eventEngine.add(event);
        }
    }

    protected abstract Event createEvent(MessageType delta);

    /**
     * Does nothing, because this class keeps no per-message state to restart.
     */
    @Override
    public void reset(int decImmeditelly) {
    }
}
