/*
 * Confirms a packet by pairing an int step with a byte packet index, tagged as @Member ids 1 and
 * 2, and prints both in toString.
 */
package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.START)
@Entity
public class PacketConfirmationDTO {

    @Member(id = 1, type = int.class)
    private int confirmedStep;
    /**
     * A byte covers -128 to 127, so a larger index passed through a cast wraps, e.g. (byte) 200
     * stores -56.
     */
    @Member(id = 2, type = byte.class)
    private byte packetIndex;

    public int getConfirmedStep() {
        return confirmedStep;
    }

    public byte getPacketIndex() {
        return packetIndex;
    }

    public void setConfirmedStep(int confirmedStep) {
        this.confirmedStep = confirmedStep;
    }

    public void setPacketIndex(byte packetIndex) {
        this.packetIndex = packetIndex;
    }

    @Override
    public String toString() {
        return "PacketConfirmationDTO{" +
                "confirmedStep=" + confirmedStep +
                ", packetIndex=" + packetIndex +
                '}';
    }
}
