/*
 * Stores an auto-repair flag per type prefix and user, under the key prefix plus user id; reads
 * default to false. Reads go to the activity's "user_preference" store, and writes go through
 * SharedPreference.savePreferences.
 */
package com.talbevan.piratesfight.client.util;

import android.app.Activity;
import android.content.Context;

import com.talbevan.piratesfight.client.service.SharedPreference;

public class RepairUtils {
    public static boolean isAutoRepair(String typePrefix, Activity activity, long userId) {
        return SharedPreference.getInstance(activity.getSharedPreferences("user_preference", Context.MODE_PRIVATE))
                .getBoolean(typePrefix + String.valueOf(userId), false);
    }

    public static void setAutoRepair(String typePrefix, long userId, boolean toggled) {
        SharedPreference.savePreferences(typePrefix + String.valueOf(userId), toggled);
    }
}
