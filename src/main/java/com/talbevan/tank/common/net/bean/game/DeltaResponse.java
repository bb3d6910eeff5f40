/*
 * Holds a response made of a one-byte packet index, a step number and a list of
 * MessagesByStepContainer entries. The index and step accessors implement ConfirmedResponse. The
 * @Protocol annotation tags the class with protocol version V_34.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.async.statesync.MessagesByStepContainer;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.util.ArrayList;
import java.util.List;

@Protocol(version = ProtocolVersion.V_34)
public class DeltaResponse implements ConfirmedResponse {
    /**
     * A byte, so the index can only hold -128 to 127; incrementing past 127 wraps to -128.
     */
    private byte packetIndex;
    /**
     * Starts as an empty ArrayList, so getPairs returns null only after setPairs(null). setPairs
     * stores the caller's list reference, so caller and response then share one list.
     */
    private List<MessagesByStepContainer> pairs = new ArrayList<>();
    private int step;

    @Override
    public byte getPacketIndex() {
        return packetIndex;
    }

    public List<MessagesByStepContainer> getPairs() {
        return pairs;
    }

    @Override
    public int getStep() {
        return step;
    }

    @Override
    public void setPacketIndex(byte packetIndex) {
        this.packetIndex = packetIndex;
    }

    public void setPairs(List<MessagesByStepContainer> pairs) {
        this.pairs = pairs;
    }

    @Override
    public void setStep(int step) {
        this.step = step;
    }

}
