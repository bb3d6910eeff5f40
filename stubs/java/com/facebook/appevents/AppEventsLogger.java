package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the Facebook SDK's AppEventsLogger. Maven Central serves facebook-core, but its
 * logger needs the SDK initialised with a Facebook app id and sends to Facebook's servers, neither
 * of which can be had here; so events are dropped.
 */
public class AppEventsLogger {

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
    }
}
