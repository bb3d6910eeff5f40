/*
 * Deprecated move handler that only detects a drag leaving the panel. When y passes the panel
 * height, it clears the panel's touched item and reports the exit through that item's onOut. Every
 * move is logged, and initialize and run do nothing.
 */
package com.talbevan.casinosdk.activity.component2d;

import android.util.Log;

@Deprecated
public class OutSlideMoveController implements SlideMoveController {

    private SlidePanel slidePanel;

    public OutSlideMoveController(SlidePanel slidePanel) {
        this.slidePanel = slidePanel;
    }

    @Override
    public void initialize(float x, float y, float dx, float dy) {

    }

    @Override
    public void onMove(float x, float y, float dx, float dy) {
        Log.i("S2W", String.format("OutSlideMoveController.onMove x=%s y=%s dx=%s dy=%s height=%s", x, y, dx, dy, slidePanel.getHeight()));

        if (y > slidePanel.getHeight()) {
            SlideItem slideItem = slidePanel.getTouchedSlideItem();
            if (slideItem != null) {
                slidePanel.setTouchedSlideItem(null);
                slideItem.onOut(x, y);
            }
        }
    }

    @Override
    public void run(int time) {

    }

}
