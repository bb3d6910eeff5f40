package com.tapjoy;

import android.content.Context;

/**
 * Stand-in for the Tapjoy ad SDK's TapjoyConnect (not served by any registry): the ad network is
 * not reachable here, so connecting does nothing.
 */
public class TapjoyConnect {

    /**
     * All three arguments are ignored, where Tapjoy's own call uses them to connect the app to its
     * servers.
     */
    public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
    }
}
