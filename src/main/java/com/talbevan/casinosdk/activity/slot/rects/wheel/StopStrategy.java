/*
 * Abstract base for wheel stop policies bound to one SlotWheelRect, whose addToTop calls
 * onAddToTop after every symbol added.
 */
package com.talbevan.casinosdk.activity.slot.rects.wheel;

public abstract class StopStrategy {

    protected SlotWheelRect slotWheelRect;

    protected StopStrategy(SlotWheelRect slotWheelRect) {
        this.slotWheelRect = slotWheelRect;
    }

    public abstract boolean needStop();

    public abstract void onAddToTop();

}
