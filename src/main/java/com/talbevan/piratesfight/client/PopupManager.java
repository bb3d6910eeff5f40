/*
 * Shows a ClickableToast over a parent view, sized to the parent's width and height and placed at
 * a given y. The latest toast is kept so it can be dismissed later.
 */
package com.talbevan.piratesfight.client;

import android.app.Activity;
import android.view.View;

import com.talbevan.piratesfight.client.util.ClickableToast;

public class PopupManager implements View.OnClickListener{

    private ClickableToast currentToast;

    @Override
    public void onClick(View v) {
    }

    public void hideCurrent() {
        if (currentToast != null) {
            currentToast.dismiss();
        }
    }

    public void show(Activity activity, View parent, String text, int y) {
        this.show(activity, parent, text, y, 2000);
    }

    public void show(Activity activity, View parent, String text, int y, int duration) {
        // A new toast replaces the reference without dismissing the previous one, so hideCurrent
        // reaches only the latest.
        currentToast = new ClickableToast(parent.getContext());
        currentToast.setText(text);
        currentToast.setDuration(duration);
        currentToast.setOnClickListener(this);
        currentToast.show(activity, parent, parent.getWidth(), parent.getHeight(), y);
    }

}
