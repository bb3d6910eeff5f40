/*
 * Estimates server physics time on the client from the step numbers of incoming messages and keeps
 * that estimate smooth. filter passes each message's number to update, which sets the target time
 * canMoveTime and jumps local time forward if it lags the previous known step minus delay.
 * getServerPhysicsTime then advances local time each frame: faster, by speedFactor, when well
 * behind the target, and slowing to a stop once past it. init takes the step time, start time,
 * speed factor and delay from server responses. The state-changing methods are synchronized on the
 * timer.
 */
package com.talbevan.tank.client.physics;

import com.talbevan.piratesfight.client.util.AverageCounter;
import com.talbevan.piratesfight.client.util.TimeSynchronizer;
import com.talbevan.tank.common.net.async.statesync.receivers.MessageFilter;
import com.talbevan.tank.common.net.bean.game.PhysResponse;
import com.talbevan.tank.common.physics.Geom;

public class PhysicsTimer implements MessageFilter {
    private long startTime = 0;
    private float stepTime = 0;
    private float localTime = 0;
    private float speedFactor = 1;
    private float currentSpeedFactor = 1;
    private long lastKnownStep = -1;
    private int lastPing;
    /**
     * Seconds by which local time trails the last known step; it stays 1 until a response supplies
     * another value.
     */
    private float delay = 1.f;
    private boolean ended = true;
    private float lerpedSpeedFactor = 1;
    /**
     * Target time of the newest step; it is 0 until the first update, which makes
     * getServerPhysicsTime return 0.
     */
    private float canMoveTime;
    AverageCounter jitterCounter;
    private TimeSynchronizer timeSynchronizer;


    private float currentDT = 0;
    private float lagTime = 0;
    private float totalLagTime = 0;
    private float currentDelay;
    private long prevTime = -1;
    private float firstKnowTime = -1;

    public PhysicsTimer(TimeSynchronizer timeSynchronizer) {
        jitterCounter = new AverageCounter(10);
        this.timeSynchronizer = timeSynchronizer;
    }

    private long getCurrentStep() {
        return (long) (localTime / stepTime);
    }

    @Override
    public boolean filter(int messageNumber, int status, Object message) {
        update(messageNumber);
        return true;
    }

    public float getCurrentDT() {
        return currentDT;
    }

    public float getCurrentDelay() {
        return currentDelay;
    }

    public float getFirstKnowTime() {
        return firstKnowTime;
    }

    public float getLagTime() {
        return lagTime;
    }

    float getServerPhysicsTime(float frameTime0) {
        synchronized (this) {
            float delta = frameTime0;

            // Each frame advances by at most 95 percent of the frame time, unless speedFactor
            // raises it.
            delta *= 0.95f;
            if (canMoveTime == 0) {
                return 0;
            }
            if (localTime >= canMoveTime) {
                if (totalLagTime < 1) {
                    // Past the target, the step shrinks with the time spent there: after 0.25 s it
                    // is 75 percent of delta, and after 1 s time stops until a newer step raises
                    // the target.
                    currentDT = delta * (float) Math.pow(1 - totalLagTime, 1.);
                } else {
                    currentDT = 0;
                }


            } else {
                currentSpeedFactor = 1;
                // The speed factor applies only while local time is more than currentDelay plus
                // one boosted frame short of the target.
                if (localTime < (canMoveTime - currentDelay) - speedFactor * delta) {
                    currentSpeedFactor = speedFactor;
                }

                // Eases the factor toward its target: at delta 0.016 the weight is about 0.938,
                // closing about 6 percent of the gap per frame. The cap below makes a drop back to
                // 1 apply at once.
                float pow = (float) Math.exp(-4 * delta);
                lerpedSpeedFactor *= pow;
                lerpedSpeedFactor += (1 - pow) * currentSpeedFactor;
                if (lerpedSpeedFactor > currentSpeedFactor) {
                    lerpedSpeedFactor = currentSpeedFactor;
                }
                currentDT = delta * lerpedSpeedFactor;
            }
            localTime += currentDT;
            // Local time never runs more than 1 s past the target.
            if (localTime >= canMoveTime + 1) {
                localTime = canMoveTime + 1;
            }
            if (localTime >= canMoveTime) {
                lagTime = localTime - canMoveTime;
                if (lagTime > 1) {
                    lagTime = 1;
                }
                totalLagTime += delta;
                ended = true;
            } else {
                ended = false;
                lagTime = 0;
                // Falling behind the target again resets the lag bookkeeping.
                totalLagTime = 0;
            }

            return localTime;
        }
    }

    public long getStartTime() {
        return startTime;
    }

    synchronized void init(PhysResponse response) {
        if (response.getStepTime() != null) {
            stepTime = response.getStepTime();
        }
        if (response.getPhysStartTime() != null) {
            startTime = response.getPhysStartTime();
        }
        if (response.getSpeedFactor() != null) {
            speedFactor = response.getSpeedFactor();
        }

        // A zero factor would stall time while far behind the target, so it is replaced by 0.05.
        if (speedFactor == 0) {
            speedFactor = 0.05f;
        }
        if (response.getDelay() != null) {
            delay = response.getDelay();
        }

    }

    public boolean isEnded() {
        return ended;
    }

    public void setTime(float param) {
        localTime = param;
    }

    public synchronized void update(int headerStep) {
        // Stale or repeated step numbers are ignored.
        if (lastKnownStep >= headerStep) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Milliseconds since the previous accepted message; 0 for the first.
        int diff = (int) ((prevTime != -1) ? (currentTimeMillis - prevTime) : 0);
        prevTime = currentTimeMillis;
        jitterCounter.set(Geom.clamp(
                diff - lastPing
                , 0, 100500));

        if (diff > stepTime * 0.5f) {
            lastPing = diff;
        }


        canMoveTime = headerStep * stepTime;
        // Uses the previous step, read before lastKnownStep is overwritten: with previous step 99,
        // step time 0.05 and delay 1, this gives 3.95. Local time only jumps forward here, never
        // back.
        float curTime = lastKnownStep * stepTime - delay;
        if (localTime == 0 || localTime < curTime) {
            if (localTime == 0) {
                firstKnowTime = curTime;
            }
            localTime = curTime;
        }
        lastKnownStep = headerStep;
        // Message gap plus jitter peak, converted from milliseconds to seconds.
        currentDelay = (diff + jitterCounter.getCurrentMax()) * 0.001f;


    }
}
