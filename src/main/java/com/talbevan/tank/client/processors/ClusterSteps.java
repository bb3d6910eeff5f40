/*
 * Holds one last-processed step per packet index for a single visibility cluster, with a flag that
 * shows whether the steps were read since the last reset.
 */
package com.talbevan.tank.client.processors;

import java.util.Arrays;

public class ClusterSteps {

    private int[] steps;
    private boolean updated;

    public ClusterSteps(int initialStep) {
        // Valid packet indexes are 0 to 126; any other index throws.
        steps = new int[127];
        Arrays.fill(steps, initialStep);
    }

    public void reset() {
        updated = false;
    }

    public boolean isUpdated() {
        return updated;
    }

    public int getStep(byte packetIndex) {
        // Reading sets the flag, and the manager uses it to decide which clusters get the new
        // step.
        updated = true;
        return steps[packetIndex];
    }

    public void setStep(byte packetIndex, int value) {
        steps[packetIndex] = value;
    }

}
