/*
 * Contract for responses tagged with a byte packet index and an int step.
 */
package com.talbevan.tank.common.net.bean.game;

public interface ConfirmedResponse {
    byte getPacketIndex();

    int getStep();

    void setPacketIndex(byte b);

    void setStep(int i);
}
