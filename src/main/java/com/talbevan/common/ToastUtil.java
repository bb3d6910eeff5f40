/*
 * Shows a short Toast from any thread by posting it to the activity's UI thread; the String
 * overload shows the text itself, while the int overload passes the value to Toast.makeText as a
 * string resource id.
 */
package com.talbevan.common;

import android.app.Activity;
import android.widget.Toast;

public class ToastUtil {
    public static void showToastInUiTread(final Activity activity, final String msg) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showToastInUiTread(final Activity activity, final int msg) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
