/*
 * Holds the state of one tutorial step: an id, a delay before it starts, a status and the time of
 * its last change. TaskManager moves each task from UNDONE to ACTIVATED to STATED to FINISHED
 * through the calls below, and each call records its time in lastUpdated.
 */
package com.talbevan.piratesfight.client.game.tutor;

public abstract class Task {
    protected int id;
    /**
     * Measured from activation: TaskManager waits this long before calling start.
     */
    protected long initialDelay;
    protected Status status = Status.UNDONE;
    /**
     * TaskManager compares this with initialDelay to decide when an ACTIVATED task starts.
     */
    protected long lastUpdated;

    public enum Status {
        UNDONE, ACTIVATED, STATED, FINISHED
    }

    protected Task(int id, long initialDelay) {
        this.id = id;
        this.initialDelay = initialDelay;
    }

    public void activate(long time) {
        status = Status.ACTIVATED;
        lastUpdated = time;
    }

    public void finish(long time) {
        status = Status.FINISHED;
        lastUpdated = time;
    }

    public int getId() {
        return id;
    }

    public long getInitialDelay() {
        return initialDelay;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public Status getStatus() {
        return status;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void start(long time) {
        status = Status.STATED;
        lastUpdated = time;
    }

    public void update(long date) {
        lastUpdated = date;
    }

    public boolean isEnable() {
        return true;
    }

    public abstract void setVisible(boolean visible);
}
