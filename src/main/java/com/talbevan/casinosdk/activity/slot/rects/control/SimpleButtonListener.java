/*
 * Adapter that reports every touch up as onClick and ignores down and cancel. Since Button
 * forwards up wherever the finger is released, a release outside the button still clicks.
 */
package com.talbevan.casinosdk.activity.slot.rects.control;

public abstract class SimpleButtonListener implements ButtonListener {
    @Override
    public void onTouchDown(int nativePtr, int id, float x, float y) {

    }

    @Override
    public void onTouchUp(int nativePtr, int id, float x, float y) {
        onClick(nativePtr, id, x, y);
    }

    @Override
    public void onTouchCancel(int nativePtr, int id, float x, float y) {

    }

    protected abstract void onClick(int nativePtr, int id, float x, float y);
}
