package com.rensabex.gldevice;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Stand-in for the device's clock under Robolectric: the time since boot runs with the real clock
 * and sleep really waits, so threads that pace themselves by it (the battle's network loop) run at
 * the device's pace. The main looper keeps Robolectric's clock.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class ShadowDeviceClock extends ShadowPausedSystemClock {
    private static final long START = System.nanoTime();

    @Implementation
    protected static long elapsedRealtime() {
        // Counts from when this class loads, not from boot as Android's elapsedRealtime does, so
        // it starts near zero.
        return (System.nanoTime() - START) / 1000000;
    }

    @Implementation
    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
