/*
 * Key listener whose dispatchKeyEvent returns false for every event.
 */
package com.talbevan.piratesfight.client.gui.android;

import android.view.KeyEvent;

public class ChatKeyEventListener implements KeyEventListener {
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }
}
