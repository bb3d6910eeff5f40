/*
 * Reads the player's level from the application's client data for use as a statistics parameter.
 * The last value seen is remembered, so a level can still be returned when client data is absent.
 * Statistics are gated on a flag and on the registration time.
 */
package com.talbevan.tank.client.lazystat;

import android.app.Activity;
import android.content.Context;

import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.bean.client.ClientData;

import java.util.Map;

public class TankFlurryAgent {

    private static final boolean LOG_ENABLE = false;

    private static final long STAT_START_TIME = 1417190453409L;

    private static Context applicationContext;

    private static int cachedLevel;

    private static boolean isEnableStat() {
        final Boolean enableStat = PiratesFightApp.getInstance().getClientData().getEnableStatistic();
        // This is true only when the flag is Boolean true and the register date is at or after
        // STAT_START_TIME; a null flag counts as off.
        return PiratesFightApp.getInstance().getClientData().getRegisterDate() >= STAT_START_TIME && enableStat != null && enableStat;
    }

    private static void addObligatoryParams(Map<String, String> parameters) {
    }

    public static void onStartSession(Activity activity) {
    }

    public static void onEndSession(Activity activity) {
    }

    public static void endTimedEvent(String eventId, Object... params) {
    }

    public static void logEvent(String eventId, Object... params) {
    }

    /**
     * The player's level as last seen in the client data, kept for when there is none.
     */
    public static int getCachedLevel() {
        ClientData clientData = PiratesFightApp.getInstance().getClientData();
        if (clientData != null) {
            cachedLevel = clientData.getLevel();
        }
        // Before any client data has been seen, this returns the field's default of 0.
        return cachedLevel;
    }

    public static String getLevelParam() {
        // This is the same value as getCachedLevel in text form, so level 7 becomes "7".
        return String.valueOf(getCachedLevel());
    }
}
