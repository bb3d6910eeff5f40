/*
 * Receives each value BlinkValueChanger computes, then a single call when its leg count reaches
 * zero.
 */
package com.talbevan.casinosdk.common.blink;

public interface BlinkValueListener {

    void onChangeBlinkValue(float colorValue);

    void onFinishBlink();

}
