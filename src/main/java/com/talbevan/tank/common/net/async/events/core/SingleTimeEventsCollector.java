/*
 * Fills its event list once, through init, and then returns that same fixed list on every
 * collection without rebuilding it.
 */
package com.talbevan.tank.common.net.async.events.core;

import java.util.List;

public abstract class SingleTimeEventsCollector<E extends DeliverableState> extends EventCollector<E> {

    @Override
    public List<E> collectEvents() {
        return events;
    }

    protected SingleTimeEventsCollector() {
    }

    protected SingleTimeEventsCollector(int capacity) {
        super(capacity);
    }

    /**
     * Must be called once before collectEvents, or the list stays empty; it returns this so calls
     * can be chained.
     */
    public SingleTimeEventsCollector<E> init() {
        internalCollectEvents(events);
        return this;
    }

}
