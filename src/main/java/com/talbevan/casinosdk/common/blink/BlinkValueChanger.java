/*
 * Animates a value back and forth between a base and an expanded level a set number of times.
 * setExpansionLeftoverCount starts a sequence from the base value, and each run call moves the
 * value toward the current target at a constant rate scaled by the elapsed time. The listener, if
 * set, receives every new value and one finish call when the count reaches zero.
 */
package com.talbevan.casinosdk.common.blink;

public class BlinkValueChanger {

    private float value;
    private float baseValue;
    private float expandedValue;

    private int expansionLeftoverCount;
    private int side;
    private float speed;

    private BlinkValueListener blinkValueListener;

    public BlinkValueChanger(float value, float baseValue, float expandedValue) {
        this.value = value;
        this.baseValue = baseValue;
        this.expandedValue = expandedValue;
    }

    public void setBlinkValueListener(BlinkValueListener blinkValueListener) {
        this.blinkValueListener = blinkValueListener;
    }

    /**
     * Splits the total time evenly over the legs: 4 legs over 400 with base 0 and expanded 1 give
     * 100 per leg and a speed of 0.01 per time unit. An odd count starts on side 1, whose target
     * is the base value already held, so the first run finishes that leg without moving.
     */
    public void setExpansionLeftoverCount(int expansionLeftoverCount, int expansionSumTime) {
        this.expansionLeftoverCount = expansionLeftoverCount;
        side = expansionLeftoverCount % 2;
        value = baseValue;
        float singleTime = ((float) expansionSumTime) / expansionLeftoverCount;
        speed = (expandedValue - baseValue) / singleTime;
    }

    /**
     * Stops further runs without changing the value or calling onFinishBlink.
     */
    public void reset() {
        expansionLeftoverCount = 0;
    }

    public void run(int time) {
        if (expansionLeftoverCount > 0) {
            float targetValue = side == 0 ? expandedValue : baseValue;
            float valueDiff = targetValue - value;
            float valueDiffSign = valueDiff != 0 ? Math.abs(valueDiff) / valueDiff : 0;
            float valueChange = speed * valueDiffSign * time;
            float changedValue = value + valueChange;
            // Overshoot is clamped to the target and the leftover time is dropped: at 0.5 with
            // speed 0.01, run(60) would reach 1.1 but stops at 1, and the next leg heads back
            // toward the base.
            if ((valueDiffSign >= 0 && changedValue >= targetValue) || (valueDiffSign < 0 && changedValue <= targetValue)) {
                value = targetValue;
                expansionLeftoverCount--;
                side = expansionLeftoverCount % 2;
            } else {
                value = changedValue;
            }

            if (blinkValueListener != null) {
                blinkValueListener.onChangeBlinkValue(value);
                if (expansionLeftoverCount <= 0) {
                    blinkValueListener.onFinishBlink();
                }
            }
        }
    }

}
