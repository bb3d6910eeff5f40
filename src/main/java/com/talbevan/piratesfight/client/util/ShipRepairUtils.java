/*
 * Stores a per-ship auto-repair flag in shared preferences, using the key
 * "autoRepairForShipsFromPVP" followed by the ship id.
 */
package com.talbevan.piratesfight.client.util;

import android.app.Activity;
import android.content.Context;

import com.talbevan.piratesfight.client.service.SharedPreference;

public class ShipRepairUtils {

    /**
     * Reads from the private "user_preference" file. A ship with no stored value returns false, so
     * for ship id 42 the key is "autoRepairForShipsFromPVP42".
     */
    public static boolean autoRepairShip(Activity activity, long shipId) {
        return SharedPreference.getInstance(activity.getSharedPreferences("user_preference", Context.MODE_PRIVATE)).getBoolean(
                "autoRepairForShipsFromPVP" + String.valueOf(shipId), false);
    }

    public static void setAutoRepairShip(Activity activity, long shipId, boolean autoRepairShip) {
        SharedPreference.savePreferences("autoRepairForShipsFromPVP" + String.valueOf(shipId), autoRepairShip);
    }
}
