/*
 * Collects events from any thread and runs each one once physics time reaches its start time. add
 * only puts events on a concurrent queue. update moves them into a private list, then runs and
 * removes those that are due, in the order they were added. Events not yet due stay for later
 * updates.
 */
package com.talbevan.tank.client.processors.events;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class EventEngine {
    private Queue<Event> newEvents = new ConcurrentLinkedQueue<Event>();
    private LinkedList<Event> events = new LinkedList<Event>();

    public void add(Event event) {
        newEvents.add(event);
    }

    public synchronized void update(float physTime) {
        // The size is read first, so events added while draining wait for the next update.
        int size = newEvents.size();
        for(int i = 0; i < size; i++) {
            events.add(newEvents.poll());
        }
        Iterator<Event> iterator = events.iterator();
        while(iterator.hasNext()) {
            Event event = iterator.next();
            // With physTime 2.0, an event starting at 2.0 runs now and one starting at 2.1 stays
            // queued.
            if(event.getStartTime() <= physTime) {
                event.process();
                iterator.remove();
            }
        }
    }
}
