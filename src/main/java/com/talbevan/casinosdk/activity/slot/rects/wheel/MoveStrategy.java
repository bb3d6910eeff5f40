/*
 * Drives a wheel's per-frame symbol motion. initialize prepares symbol textures and returns this,
 * onAddSymbolRect adjusts each new symbol, and onRun returns true once the motion is done.
 */
package com.talbevan.casinosdk.activity.slot.rects.wheel;

import com.talbevan.casinosdk.activity.slot.rects.SymbolRect2d;

public abstract class MoveStrategy {

    protected SlotWheelRect slotWheelRect;

    protected MoveStrategy(SlotWheelRect slotWheelRect) {
        this.slotWheelRect = slotWheelRect;
    }

    public abstract MoveStrategy initialize();

    public abstract void onAddSymbolRect(SymbolRect2d rect2d);

    protected abstract boolean onRun(int time);
}
