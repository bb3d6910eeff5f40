package com.google.android.gcm;

import android.content.Context;

/**
 * Stand-in for the Google Cloud Messaging client's GCMRegistrar (gcm.jar, not served by any
 * registry). No push server is reachable here, so a device never gets a registration id.
 */
public final class GCMRegistrar {

    /**
     * Never throws; gcm.jar's checks throw when the device or the manifest lacks GCM support.
     */
    public static void checkDevice(Context context) {
    }

    public static void checkManifest(Context context) {
    }

    public static void register(Context context, String... senderIds) {
    }

    public static String getRegistrationId(Context context) {
        return "";
    }
}
