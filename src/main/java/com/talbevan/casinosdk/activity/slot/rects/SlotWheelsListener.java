/*
 * Notified by SlotRect2d when a reel run starts and after all wheels stop.
 */
package com.talbevan.casinosdk.activity.slot.rects;

public interface SlotWheelsListener {

    void onWheelsSpinFinish();
    void onWheelsSpinStart();
}
