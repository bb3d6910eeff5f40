/*
 * Estimates the offset between the local clock and the server clock, keeping the sample with the
 * lowest ping.
 */
package com.talbevan.piratesfight.client.util;

import android.os.SystemClock;

public class TimeSynchronizer {
    private long minError = Long.MAX_VALUE;
    private long delta;

    public long getDelta() {
        return delta;
    }

    public long getLocalTime(long serverTime) {
        return serverTime + delta;
    }

    public long getMinError() {
        return minError;
    }

    /**
     * Returns 0 while delta is 0, which is the state before any sample is taken.
     */
    public long getServerTime() {

        if (delta == 0){
            return 0;
        }  else {
            return SystemClock.elapsedRealtime() - delta;
        }
    }

    /**
     * Only a strictly lower ping replaces the estimate; for example send 1000, ping 100 and
     * receive 1100 give delta 1100-(1000+50)=50.
     */
    public void setServerTime(long clientSendTime, long ping, long clientReceiveTime) {
        if (ping < minError) {
            minError = ping;
            delta = (clientReceiveTime - (clientSendTime + ping / 2));
        }
    }

    @Override
    public String toString() {
        return "TS{" +
                "d=" + delta +
                ", e=" + minError +
                '}';
    }
}
