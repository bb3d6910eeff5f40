package com.talbevan.tank.common.net.bean.game;

/**
 * Data that carries a step offset and belongs to a visibility cluster.
 */
public interface SteppedData {

    /**
     * The visibility cluster used by messages that are not limited to a specific cluster.
     */
    public static final byte DEFAULT_CLUSTER = 0;

    byte getStepOffset();

    void setStepOffset(byte offset);

    byte visibilityCluster();
}
