/*
 * Turns a held press into repeated value changes. onClickDown and onClickUp mark the hold, and run
 * is called with elapsed time. Once the hold passes 300 time units, run fires the listener with
 * the Tic's value at the Tic's period.
 */
package com.talbevan.casinosdk.activity.slot.rects.control;

public class LongPressButtonController {
    private Tic tic;
    private LongPressButtonListener listener;

    private int time;
    private int period;
    private boolean clicked;

    public LongPressButtonController() {
    }

    public void setTic(Tic tic) {
        this.tic = tic;
    }

    public void setListener(LongPressButtonListener listener) {
        this.listener = listener;
    }

    public void onClickDown() {
        time = 0;
        clicked = true;
    }

    public void onClickUp() {
        clicked = false;
    }

    /**
     * A Tic must be set before run sees a held press. Example: with interval 16 and Tic period
     * 100, time reaches 304 on the 19th call. From then on period grows 16 per call, first exceeds
     * 100 at 112 on the 25th call, fires, and resets to 0.
     */
    public void run(int interval) {
        if (clicked) {
            time += interval;
            if (time > 300) {
                period += interval;

                if (period > tic.period) {
                    period = 0;
                    if(listener != null) {
                        listener.changeValue(tic.value);
                    }
                }
            }
        }
    }

    public static class Tic {
        private int period;
        private int value;

        public Tic(int period, int value) {
            this.period = period;
            this.value = value;
        }
    }
}
