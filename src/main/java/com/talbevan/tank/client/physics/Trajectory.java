/*
 * Holds time-stamped keyframes of a value type and samples them at a given time into one reused
 * instance. add queues points in their order of arrival. move consumes points up to the requested
 * time, keeps the two that bracket it, and interpolates or extrapolates between them with the
 * subclass's lerp. Subclasses also supply creation and copying.
 */
package com.talbevan.tank.client.physics;

import java.util.LinkedList;

public abstract class Trajectory<T> {
    private LinkedList<Point> transforms;
    private boolean allowExtrapolation;
    /**
     * Bracketing pair: index 0 holds the older point and index 1 the newer.
     */
    private Point[] lastTransforms = createNewArray();
    private T current;
    private boolean active;

    public Trajectory() {
        transforms = new LinkedList<Point>();
        allowExtrapolation = true;
        current = createNew();
    }

    public synchronized void add(T o, float time) {
        transforms.add(new Point(o, time));
    }

    public void clear() {
        transforms.clear();
    }

    protected abstract T createNew();

    protected Point[] createNewArray() {
        return new Point[2];
    }

    public synchronized T getCurrent() {
        return current;
    }

    protected abstract void lerp(T res, T a, T b, float alpha);

    @SuppressWarnings("unchecked")
    public synchronized boolean move(float time, boolean visible) {
        active = false;
        // With queued times 1, 2 and 3 and a time of 2.5, points 1 and 2 are consumed, and 3 is
        // pulled and then breaks the loop, leaving the pair 2 and 3.
        while (transforms.size() > 0 && (lastTransforms[1] == null || lastTransforms[1].time <= time) ){
            lastTransforms[0] = lastTransforms[1];
            lastTransforms[1] = transforms.removeFirst();
            if(lastTransforms[1].time > time){
                break;
            }
        }
        if (lastTransforms[0] != null) {
            // For the pair 2 and 3 at time 2.5 this is 0.5; past the newer point it exceeds 1 and
            // lerp extrapolates.
            float div = (time
                    - lastTransforms[0].time)
                    / (lastTransforms[1].time
                    - lastTransforms[0].time);
            // A hidden value stops at the last point and reports itself inactive.
            if (!visible && div > 1) {
                active = false;
                div = 1;
            } else {
                active = true;
            }
            if (!allowExtrapolation && div > 1) {
                div = 1;
            }
            lerp(current, (T) lastTransforms[0].value, (T) lastTransforms[1].value, div);
        } else if (lastTransforms[1] != null && lastTransforms[1].time <= time) {
            set(current, (T) lastTransforms[1].value);
            active = true;
        }
        return active;
    }

    public void setAllowExtrapolation(boolean allowExtrapolation) {
        this.allowExtrapolation = allowExtrapolation;
    }

    protected abstract void set(T o, T q);

    protected class Point<B> {
        B value;
        float time;

        public Point() {
        }

        Point(B transform, float time) {
            this.value = transform;
            this.time = time;
        }
    }
}
