/*
 * Base for event sources that rebuild a shared, reused list each time they are collected, with
 * subclasses filling it through internalCollectEvents.
 */
package com.talbevan.tank.common.net.async.events.core;

import java.util.ArrayList;
import java.util.List;

public abstract class EventCollector<E extends DeliverableState> {

    private static final int DEFAULT_POOL_SIZE = 20;

    protected List<E> events;

    public EventCollector() {
        events = new ArrayList<>(DEFAULT_POOL_SIZE);
    }

    protected EventCollector(int capacity) {
        events = new ArrayList<>(capacity);
    }

    protected abstract void internalCollectEvents(List<E> events);

    public List<E> collectEvents() {
        // Clearing first means each call returns only what this round produced, and the same list
        // instance is handed out every time.
        events.clear();
        internalCollectEvents(events);
        return events;
    }

}
