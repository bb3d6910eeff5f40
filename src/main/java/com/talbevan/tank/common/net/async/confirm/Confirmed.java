/*
 * Tracks the highest confirmed step, where INITIAL_STEP_VALUE marks that none is confirmed yet.
 */
package com.talbevan.tank.common.net.async.confirm;

public interface Confirmed {
    int INITIAL_STEP_VALUE = -1;

    void confirm(int step);

    int getStep();

    void reset();
}
