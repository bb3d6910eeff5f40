/*
 * Single-method callback handed an Android KeyEvent, answering with a boolean.
 */
package com.talbevan.piratesfight.client.gui.android;

import android.view.KeyEvent;

public interface KeyEventListener {

    boolean dispatchKeyEvent(KeyEvent event);

}
