/*
 * Keeps lazily created ClusterSteps for up to 32 visibility clusters, each starting from a shared
 * initial step. Callers reset the flags, read steps through get, then call setLastStep to update
 * only the clusters they read.
 */
package com.talbevan.tank.client.processors;

public class ClusterStepsManager {

    private ClusterSteps[] clusters = new ClusterSteps[MAX_CLUSTER_COUNT];
    /**
     * Starting at -1 lets an item at step 0 pass the step > last check.
     */
    private int initialStepValue = -1;

    public static final int MAX_CLUSTER_COUNT = 32;

    public void setInitialStepValue(int initialStepValue) {
        this.initialStepValue = initialStepValue;
    }

    public void reset() {
        for (int i = 0; i < clusters.length; i++) {
            if (clusters[i] != null) {
                clusters[i].reset();
            }
        }
    }

    /**
     * clusterId must be 0 to 31; a cluster is created on first use with the current initial step.
     */
    public ClusterSteps get(byte clusterId) {
        ClusterSteps steps = clusters[clusterId];
        if (steps == null) {
            steps = new ClusterSteps(initialStepValue);
            clusters[clusterId] = steps;
        }
        return steps;
    }

    /**
     * Clusters not read since the last reset keep their previous step.
     */
    public void setLastStep(byte packetIndex, int value) {
        for (int i = 0; i < clusters.length; i++) {
            ClusterSteps steps = clusters[i];
            if (steps != null) {
                if (steps.isUpdated()) {
                    steps.setStep(packetIndex, value);
                }
            }
        }
    }
}
