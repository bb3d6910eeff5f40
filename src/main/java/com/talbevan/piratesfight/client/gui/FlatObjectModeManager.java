/*
 * Stores one fixed mode number and applies it to any FlatObject passed to setMode.
 */
package com.talbevan.piratesfight.client.gui;

import com.rensabex.core.FlatObject;

public class FlatObjectModeManager {
    private int mode = 0;

    public FlatObjectModeManager(int mode) {
        this.mode = mode;
    }

    public void setMode(FlatObject flatObject) {
        flatObject.setMode(mode);
    }
}
