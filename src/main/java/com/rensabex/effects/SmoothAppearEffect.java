/*
 * Wraps a HIDE effect aimed at a target through its native handle, with APPEAR_DISAPPEAR_TIME in
 * parameter 1. hide sets parameter 3 and starts the effect, while show only stops it.
 */
package com.rensabex.effects;

import com.rensabex.core.Object3d;

public class SmoothAppearEffect extends Effect {

    public static final int APPEAR_DISAPPEAR_TIME = 2000;

    public SmoothAppearEffect() {
        super(Effect.HIDE);
        setParami(1, APPEAR_DISAPPEAR_TIME);
        setParami(2, 0);
    }

    public void hide() {
        setParami(3, 1);
        start();
    }

    public void setTarget(Object3d target) {
        setParami(0, target.nativePtr);
    }

    public void show() {
        stop();
    }
}
