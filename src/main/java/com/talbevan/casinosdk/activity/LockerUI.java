/*
 * Shows and dismisses a modal Dialog that blocks an Activity's UI, with the state tracked in
 * locked. lock and unlock both post to the UI thread, so they can be called from any thread, and
 * both do nothing while the activity is finishing. The locked flag makes repeated lock or repeated
 * unlock calls no-ops.
 */
package com.talbevan.casinosdk.activity;

import android.app.Activity;
import android.app.Dialog;

public class LockerUI {

    private Activity activity;
    private Dialog dialog;
    private boolean locked = false;

    public LockerUI(Activity activity) {
        this.activity = activity;
    }

    public void lock() {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!locked && !activity.isFinishing()) {
                    locked = true;
                    getDialog().show();
                }
            }
        });
    }

    public void unlock() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (locked && !activity.isFinishing() && getDialog().isShowing()) {
                    locked = false;
                    getDialog().dismiss();
                }
            }
        });

    }

    private Dialog getDialog() {
        if (dialog == null) {

        }

        return dialog;
    }
}
