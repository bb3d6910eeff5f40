/*
 * Tracks a displayed ping that rises with the time since the last ping reply was received.
 */
package com.talbevan.piratesfight.client.util;

import android.os.SystemClock;

public class PingCounter {
    private static final long PING_THRESHOLD = 300;
    private AverageCounter avg = new AverageCounter(5);
    private int ping;
    private volatile long lastPingReceivingTime;

    public void add(int ping) {
        lastPingReceivingTime = SystemClock.elapsedRealtime();
        avg.set(ping);
    }

    public int getPing() {
        return ping;
    }

    /**
     * currentTime must come from elapsedRealtime, like lastPingReceivingTime. Within 300 ms the
     * average is used; otherwise the gap is added to half the average, so a gap of 1000 and an
     * average of 80 give 1040.
     */
    public void update(long currentTime) {
        long n = currentTime - lastPingReceivingTime;
        if (n < PING_THRESHOLD) {
            ping = avg.get();
        } else {
            ping = (int)(n + avg.get() * 0.5f);
        }
    }
}
