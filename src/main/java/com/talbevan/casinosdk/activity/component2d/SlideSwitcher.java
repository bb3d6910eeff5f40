/*
 * Animates SlidePanel's offset toward a target one item distance away, clamped to the panel's
 * offset range. changeTarget picks the target and stops other slide motion; each run(time) then
 * moves the offset by a damped fraction of the remaining gap until it snaps to the target.
 */
package com.talbevan.casinosdk.activity.component2d;

import android.util.Log;

public class SlideSwitcher {
    private SlidePanel slidePanel;
    private boolean active;
    private float targetOffset;
    private float dOffset;
    private static final float DAMPING_COEF = 0.2f;
    private static final float DAMPING_PERIOD = 20f;
    private static final float MIN_DX_DY = 0.0000001f;

    public SlideSwitcher(SlidePanel slidePanel) {
        this.slidePanel = slidePanel;
    }

    public void setActive(boolean active) {
        this.active = active;

        Log.i("S2W", String.format("SlideSwitcher setActive %s", active));
    }

    public synchronized void changeTarget(int side) {
        float distance = slidePanel.getConfig().getItemDistance();
        float minOffset = slidePanel.getMinOffset();
        float maxOffset = slidePanel.getMaxOffset();

        // While already animating, it steps from the pending target, so repeated taps add up;
        // otherwise it steps from the snapped position. Example: distance 100, offset -130, idle,
        // side -1: round(-1.3) = -1, so -100 - 100 = -200.
        float offset = (active ? targetOffset : slidePanel.getOffsetPosition() * distance)
                + (float) side * distance;

        if (offset < minOffset) {
            offset = minOffset;
        } else if (offset > maxOffset) {
            offset = maxOffset;
        }

        targetOffset = offset;
        // The gap still to cover: -200 - (-130) = -70 in the example.
        dOffset = targetOffset - slidePanel.getOffset();

        slidePanel.finishAllSlides();

        setActive(true);

        Log.i("S2W", String.format("SlideSwitcher changeTarget offset=%s targetOffset=%s minOffset=%s maxOffset=%s distance=%s side=%s ", offset, targetOffset, minOffset, maxOffset, distance, side));
    }

    public synchronized void run(int time) {
        if (active) {
            // 20 / time, capped at 1: time 16, or 0 (float division gives infinity), yields 1, and
            // time 40 yields 0.5.
            float timeScale = DAMPING_PERIOD / time;
            if (timeScale >= 1f) timeScale = 1f;
            // Each frame covers 0.2 * timeScale of the remaining gap: with -70 and scale 1 the
            // step is -14, leaving -56. Once the gap drops below 1e-7, the offset snaps to the
            // exact target.
            float dDOffset = dOffset * (DAMPING_COEF * timeScale);
            dOffset = dOffset - dDOffset;
            if (Math.abs(dOffset) < MIN_DX_DY) {
                slidePanel.changeOffset(targetOffset);
                setActive(false);
            } else {
                slidePanel.changeOffset(slidePanel.getOffset() + dDOffset);
            }

            Log.i("S2W", String.format("run SlideSwitcher"));
        }

    }
}
