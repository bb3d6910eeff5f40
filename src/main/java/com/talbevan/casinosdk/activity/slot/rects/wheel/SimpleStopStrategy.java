/*
 * Stops a wheel once its insertion count passes a threshold set per wheel and the server response
 * exists, by swapping in FinishAddElementStrategy.
 */
package com.talbevan.casinosdk.activity.slot.rects.wheel;

public class SimpleStopStrategy extends StopStrategy {

    private boolean stopInitialized;
    private int shift;

    public SimpleStopStrategy(SlotWheelRect slotWheelRect) {
        super(slotWheelRect);
        // Wheel n needs addToTopCount above 10n+30; e.g. wheel 1 needs more than 40. If the
        // response is late, the check repeats on every later call.
        shift = slotWheelRect.number * 10 + 30;
    }

    @Override
    public void onAddToTop() {
        if (!stopInitialized) {
            if (needStop()) {
                if (slotWheelRect.existServerResponse) {
                    //initialize stop
                    stopInitialized = true;
                    slotWheelRect.setAddElementStrategy(new FinishAddElementStrategy(slotWheelRect));
                }
            }
        }
    }

    @Override
    public boolean needStop() {
        return slotWheelRect.addToTopCount > shift;
    }
}
