/*
 * Remembers the largest step passed to confirm. Starting at -1 lets a first confirmation of step 0
 * register.
 */
package com.talbevan.tank.common.net.async.confirm;

public class ConfirmedImpl implements Confirmed {
    private int step;

    public ConfirmedImpl() {
        reset();
    }

    @Override
    public void confirm(int step) {
        if (step > this.step) {
            this.step = step;
        }
    }

    @Override
    public int getStep() {
        return step;
    }

    @Override
    public void reset() {
        step = INITIAL_STEP_VALUE;
    }
}
