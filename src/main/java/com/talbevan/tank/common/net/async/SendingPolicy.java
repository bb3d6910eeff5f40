/*
 * Turns the packet count of one write into the number of send passes to skip.
 */
package com.talbevan.tank.common.net.async;

public interface SendingPolicy {
    int stepsToSkip(int packageCount);
}
