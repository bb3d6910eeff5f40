package com.talbevan.tank.common.net.async.events.processing;

/**
 * A unit of deferred work that runs once the engine's clock reaches its start time.
 */
public abstract class Event {

    private float startTime;

    protected Event() {
    }

    protected Event(float startTime) {
        this.startTime = startTime;
    }

    public float getStartTime() {
        return startTime;
    }

    public void setStartTime(float startTime) {
        this.startTime = startTime;
    }

    /**
     * Called exactly once, by EventEngine.update, before the event is removed.
     */
    public abstract void process();

}
