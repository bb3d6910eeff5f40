/*
 * Supplies the current step number that a send pass and its bind use.
 */
package com.talbevan.tank.common.net.async;

public interface TimeQuantor {
    int getCurrentStep();
}
