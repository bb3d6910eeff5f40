package com.talbevan.piratesfight.client.util;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

/**
 * Creates the wake lock lazily and acquires or releases it only when the state actually changes.
 */
public class SafeWakeLock {
    private Activity activity = null; // Reference to the Activity
    private String tag = null;
    private PowerManager.WakeLock lock = null;

    public SafeWakeLock(Activity a, String t) {
        activity = a; // store Activity reference
        tag = t; // Store tag for the wake lock
    }

    public void acquire() {

        if (lock == null) { // Lazy-initialize the wake lock object


            try {
                lock = ((PowerManager) activity.getSystemService(Context.POWER_SERVICE)).newWakeLock(
                        PowerManager.SCREEN_DIM_WAKE_LOCK, tag);
            } catch (IllegalStateException e) {
                Log.w("SafeWakeLock", "POWER SERVICE not yet available");
            }
        }
        // The isHeld check keeps repeated acquire calls from nesting, so one release is enough.
        if (lock != null && !lock.isHeld()) { // If we got a lock
            lock.acquire(); // acquire it
        }
    }

    @Override
    public void finalize() {
        release();
    }

    public void release() {

        if (lock != null) { // If reference exists
            if (lock.isHeld()) { // If held
                lock.release(); // Release it
            }
        }
    }
}
