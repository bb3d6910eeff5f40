/*
 * Ring of Step slots indexed by step modulo the slot count, where getStep also records the current
 * step.
 */
package com.talbevan.tank.common.net.async.confirm;

public class ConfirmationManager {
    private Step[] steps;
    private int currentStep;

    public ConfirmationManager(int stepsCount) {
        steps = new Step[stepsCount];
        for (int i = 0; i < stepsCount; i++) {
            steps[i] = new Step();
        }
    }

    public void confirm(int step, int packetIndex) {
        // With 4 slots and current step 10, step 7 maps to slot 3. Step 6 is dropped, since slot 2
        // now holds step 10.
        if (currentStep - step < steps.length) {
            steps[step % steps.length].confirm(step, packetIndex);
        }
    }

    public Step getStep(int step) {
        this.currentStep = step;
        return steps[step % steps.length];
    }
}
