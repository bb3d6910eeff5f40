/*
 * Decides how a spinning wheel inserts a symbol at its top; addToTop reports whether inserting is
 * finished.
 */
package com.talbevan.casinosdk.activity.slot.rects.wheel;

public abstract class AddElementStrategy {

    protected SlotWheelRect slotWheelRect;

    protected AddElementStrategy(SlotWheelRect slotWheelRect) {
        this.slotWheelRect = slotWheelRect;
    }

    public abstract boolean addToTop(float dOffset);
}
