/*
 * Collects events that callers push in with addEvent, keeping them until clear is called, instead
 * of rebuilding the list on every collection.
 */
package com.talbevan.tank.common.net.async.events.core;

import java.util.List;

public class AccumulatingEventCollector<E extends DeliverableState> extends EventCollector<E> {

    public void addEvent(E event) {
        events.add(event);
    }

    public void clear() {
        events.clear();
    }

    @Override
    protected void internalCollectEvents(List<E> events) {
        // do nothing
    }

    @Override
    public List<E> collectEvents() {
        // Returns the shared list without clearing it, so events stay here between collections
        // until clear runs.
        return events;
    }
}
