/*
 * Keeps a registry of layout controllers keyed by their id and makes one of them current at a
 * time. change hides the previous controller with onGone, then makes the requested one current and
 * calls onVisible. A controller must be added before it can be switched to.
 */
package com.talbevan.casinosdk.activity.controller;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class ControllerManager {

    private Map<Integer, LayoutController> controllerMap = new HashMap<Integer, LayoutController>();
    private LayoutController currentLayoutController;
    private Activity activity;

    public ControllerManager(Activity activity) {
        this.activity = activity;
    }

    public void addController(LayoutController layoutController) {
        Integer key = layoutController.getId();
        // Ids must be unique: a second controller with the same id is rejected and does not
        // replace the first.
        if (controllerMap.containsKey(key)) {
            throw new IllegalArgumentException("Container already exist. id=" + key);
        }
        controllerMap.put(key, layoutController);
    }

    public void change(int id) {

        LayoutController layoutController = controllerMap.get(id);
        if (layoutController == null) {
            throw new IllegalArgumentException("Unknown layoutId " + id);
        }

        // currentLayoutController is null only before the first change. Switching to the id that
        // is already current still calls onGone and then onVisible on that controller.
        if (currentLayoutController != null) {
            currentLayoutController.onGone();
        }

        currentLayoutController = layoutController;
        currentLayoutController.onVisible();
    }
}
