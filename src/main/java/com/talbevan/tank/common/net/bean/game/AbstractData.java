/*
 * Base for SteppedData implementations that stores the step offset as a single byte, so subclasses
 * inherit both accessors.
 */
package com.talbevan.tank.common.net.bean.game;

public abstract class AbstractData implements SteppedData{

    private byte stepOffset;

    @Override
    public byte getStepOffset() {
        return stepOffset;
    }

    @Override
    public void setStepOffset(byte stepOffset) {
        this.stepOffset = stepOffset;
    }
}
