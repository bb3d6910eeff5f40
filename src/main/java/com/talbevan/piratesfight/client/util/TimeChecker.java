/*
 * Keeps the latest elapsedRealtime reading; both init and log overwrite it.
 */
package com.talbevan.piratesfight.client.util;

import android.os.SystemClock;

public class TimeChecker {
    private long lastTime;

    public void init() {
        lastTime = SystemClock.elapsedRealtime();
    }

    public void log(String str) {
        lastTime = SystemClock.elapsedRealtime();
    }
}
