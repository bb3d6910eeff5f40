/*
 * Stops a wheel after a set number of insertions, counted only once the server response exists, by
 * swapping in FinishAddElementStrategy.
 */
package com.talbevan.casinosdk.activity.slot.rects.wheel;

public class ExtraStopStrategy extends StopStrategy {

    private boolean stopInitialized;
    private int shift;

    public ExtraStopStrategy(SlotWheelRect slotWheelRect) {
        super(slotWheelRect);
        // Wheel n waits 2n insertions after the response; e.g. wheel 2 switches on the fourth such
        // insertion and wheel 0 on the first.
        shift = slotWheelRect.number * 2;
    }

    @Override
    public void onAddToTop() {
        if (slotWheelRect.existServerResponse) {
            --shift;
            if (!stopInitialized) {
                if (needStop()) {
                    //initialize stop
                    stopInitialized = true;
                    slotWheelRect.setAddElementStrategy(new FinishAddElementStrategy(slotWheelRect));
                }
            }
        }
    }

    @Override
    public boolean needStop() {
        return shift <= 0;
    }
}
