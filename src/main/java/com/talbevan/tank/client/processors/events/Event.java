/*
 * Deferred action that EventEngine runs once physics time reaches its start time.
 */
package com.talbevan.tank.client.processors.events;

public abstract class Event {
    private float startTime;

    /**
     * Leaves startTime at 0, so the event runs on the next update at or after physics time 0.
     */
    protected Event() { }

    protected Event(float startTime) {
        this.startTime = startTime;
    }

    public void setStartTime(float startTime) {
        this.startTime = startTime;
    }

    public float getStartTime() {
        return startTime;
    }

    public abstract void process();
}
