/*
 * Schedules events that run at a given time: add accepts events from any thread into a concurrent
 * queue, and update moves them into a private list and runs the ones whose start time has passed.
 */
package com.talbevan.tank.common.net.async.events.processing;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class EventEngine {

    private Queue<Event> newEvents = new ConcurrentLinkedQueue<>();
    private LinkedList<Event> events = new LinkedList<>();

    private float stepTime;

    public EventEngine() {
    }

    public void add(Event event) {
        newEvents.add(event);
    }

    public float getStepTime() {
        return stepTime;
    }

    public void setStepTime(float stepTime) {
        this.stepTime = stepTime;
    }

    public synchronized void update(float time, boolean updateNow) {
        // The queue size is read once, so events added while this loop drains the queue wait for
        // the next update.
        int size = newEvents.size();
        for (int i = 0; i < size; ++i) {
            events.add(newEvents.poll());
        }
        Iterator<Event> iterator = events.iterator();
        Event event;
        while (iterator.hasNext()) {
            event = iterator.next();
            // With updateNow set, every pending event runs regardless of time; otherwise, for
            // example, start 5.0 at time 4.9 stays queued.
            if (updateNow || event.getStartTime() <= time) {
                event.process();
                iterator.remove();
            }
        }
    }
}
