/*
 * Animates a slide panel after release in two phases driven by run(time). In DAMPING the stored
 * step decays each tick and is added to the offset. Once the step falls below 0.01 the phase
 * becomes FINISH, and calcTargetOffset picks the nearest multiple of the item distance, clamped to
 * the panel's min and max. FINISH then moves by a fraction of the remaining gap each tick; when
 * the gap drops below MIN_DX_DY it snaps exactly to the target and deactivates. setActive restarts
 * in DAMPING from the panel's last offset change.
 */
package com.talbevan.casinosdk.activity.component2d;

import android.util.Log;

public class SlideFinisher {

    private static final float DAMPING_PERIOD = 20;
    private static final float DAMPING_COEF = 0.9999f;
    private static final float DAMPING_FINISH_COEF = 0.4f;
    private static final float MIN_DX_DY = 0.0000001f;
    private static final float MIN_DX_TO_FINISH_ENABLE = 0.01f;

    private SlidePanel panel;
    private MoveType moveType = MoveType.DAMPING;

    private float targetOffset;
    /**
     * In DAMPING this is the per-tick step; in FINISH it is the remaining gap to targetOffset.
     */
    private float dOffset;
    private boolean active;

    public SlideFinisher(SlidePanel panel) {
        this.panel = panel;
    }

    public void setActive(boolean active) {
        this.active = active;

        moveType = MoveType.DAMPING;
        dOffset = panel.getLastOffsetChange();
    }

    public void calcTargetOffset() {
        float offset = panel.getOffset();
        dOffset = panel.getLastOffsetChange();

        float distance = panel.getConfig().getItemDistance();

        // An offset of 0 gives NaN, which the int cast turns into 0, so both candidates and the
        // target become 0.
        int offsetSign = (int) (offset /  Math.abs(offset));

        // Works on the absolute value and then restores the sign, e.g. offset -2.7 with distance 1
        // gives count 2, target1 -2 and target2 -3, and -3 wins because it is 0.3 away.
        int count = (int) (offset / distance) * offsetSign;
        float target1 = count * distance * offsetSign;
        float target2 = (count + 1) * distance * offsetSign;
        float dif1 = Math.abs(target1 - offset);
        float dif2 = Math.abs(target2 - offset);
        targetOffset = (dif1 < dif2 ? target1 : target2);

        if (targetOffset < panel.getMinOffset()) {
            targetOffset = panel.getMinOffset();
        }

        if (targetOffset > panel.getMaxOffset()) {
            targetOffset = panel.getMaxOffset();
        }

        dOffset = targetOffset - panel.getOffset();

        Log.i("S2W", String.format("calcTargetOffset offset=%s dOffset=%s target1=%s target2=%s targetOffset=%s",
            offset,
            dOffset,
            target1,
            target2,
            targetOffset));
    }

    public void run(int time) {

        if (!active) {

            return;
        }

        switch (moveType) {
            case DAMPING:

                // Scales the decay by frame time, e.g. time 40 gives 0.5, so the step roughly
                // halves; time 20 or less, including 0 (20/0 is Infinity), is capped at 1, which
                // leaves 0.0001 of the step.
                float timeCoef = (DAMPING_PERIOD / time);
                if (!(timeCoef < 1)) {
                    timeCoef = 1;
                }

                float coef = DAMPING_COEF * timeCoef;

                float add = dOffset * coef;

                dOffset -= add;

                panel.changeOffset(panel.getOffset() + dOffset);

                if (Math.abs(dOffset) < MIN_DX_TO_FINISH_ENABLE) {
                    onFinishDamping();
                }

                break;
            case FINISH:

                timeCoef = (DAMPING_PERIOD / time);
                if (!(timeCoef < 1)) {
                    timeCoef = 1;
                }

                coef = DAMPING_FINISH_COEF * timeCoef;

                add = dOffset * coef;

                dOffset -= add;

                if (Math.abs(dOffset) < MIN_DX_DY) {
                    active = false;
                    panel.changeOffset(targetOffset);
                } else {
                    // Moves by the part just removed from the gap, so offset plus dOffset stays
                    // equal to targetOffset.
                    panel.changeOffset(panel.getOffset() + add);
                }

                break;
        }
    }

    private void onFinishDamping() {
        moveType = MoveType.FINISH;

        calcTargetOffset();
    }

    private enum MoveType {
        DAMPING,
        FINISH
    }}
