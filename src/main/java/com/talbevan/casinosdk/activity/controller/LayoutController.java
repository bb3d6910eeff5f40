/*
 * Base for a switchable layout with a fixed id. Subclasses react to onVisible and onGone, and call
 * change to ask their shared manager to switch to another layout.
 */
package com.talbevan.casinosdk.activity.controller;

import android.app.Activity;

public abstract class LayoutController {

    private final int id;
    private ControllerManager controllerManager;

    public LayoutController(int id, ControllerManager controllerManager) {
        this.id = id;
        this.controllerManager = controllerManager;
    }

    public int getId() {
        return id;
    }

    protected void change(int id) {
        controllerManager.change(id);
    }

    public abstract void onCreate(Activity activity);

    public abstract void onVisible();

    public abstract void onGone();
}
