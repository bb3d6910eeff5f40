/*
 * Skips no steps up to normalPackageCount packets, otherwise one step per packet: with 3 normal, 5
 * packets skip 5 steps.
 */
package com.talbevan.tank.common.net.async;

public class LinearDescSendingPolicy implements SendingPolicy {
    private int normalPackageCount = 0;

    public LinearDescSendingPolicy(int normalPackageCount) {
        this.normalPackageCount = normalPackageCount;
    }

    public int stepsToSkip(int packageCount) {
        if (packageCount <= normalPackageCount) {
            return 0;
        }
        return packageCount;
    }
}
