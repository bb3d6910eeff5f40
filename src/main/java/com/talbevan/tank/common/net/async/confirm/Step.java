/*
 * Hands out Packet objects with rising indices for one step and routes confirmations to them.
 * Packets are kept across clear, so later uses of this slot reuse them.
 */
package com.talbevan.tank.common.net.async.confirm;

import java.util.ArrayList;
import java.util.List;

public class Step {
    private byte packetIndex;
    private List<Packet> packets = new ArrayList<>();

    public Step() {
    }

    public void clear() {
        packetIndex = 0;
    }

    public void confirm(int step, int packet) {
        // Indices at or above packetIndex were not issued since the last clear, so late
        // confirmations for them are ignored.
        if (packet < packetIndex && packet < packets.size()) {
            packets.get(packet).confirm(step);
        }
    }

    public Packet nextPacket() {
        Packet packet;
        if (packetIndex < packets.size()) {
            packet = packets.get(packetIndex);
        } else {
            packet = new Packet(packetIndex);
            packets.add(packet);
        }
        if (packetIndex >= Byte.MAX_VALUE) {
            throw new RuntimeException("too many packets for one step! Max packet count is " + Byte.MAX_VALUE);
        }
        packetIndex++;
        return packet;
    }

    public int packetsCount() {
        return packetIndex;
    }
}
