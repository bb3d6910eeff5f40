package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Google Cloud Messaging client's GCMBaseIntentService (gcm.jar, not served by
 * any registry). No push server is reachable here, so no registration arrives; a push message
 * intent handed to the service goes to onMessage, other intents are dropped.
 */
public abstract class GCMBaseIntentService extends IntentService {

    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Registration intents are dropped here, whereas gcm.jar's service passes them to
        // onRegistered or onError.
        if (intent != null && "com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            onMessage(this, intent);
        }
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);
}
