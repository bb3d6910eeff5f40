/*
 * Collects packet confirmations as DTOs in a concurrent queue and hands them out in batches, while
 * remembering the highest step ever confirmed.
 */
package com.talbevan.tank.common.net.async.confirm;

import com.talbevan.tank.common.net.bean.game.PacketConfirmationDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class Confirmator {

    private ConcurrentLinkedQueue<PacketConfirmationDTO> confirmationQueue = new ConcurrentLinkedQueue<>();
    private int lastStep;

    protected void confirm(int step, byte packetIndex) {
        // lastStep only grows, but repeated or older steps are still queued.
        if (step > lastStep) {
            lastStep = step;
        }
        PacketConfirmationDTO packetConfirmationDTO = new PacketConfirmationDTO();
        packetConfirmationDTO.setConfirmedStep(step);
        packetConfirmationDTO.setPacketIndex(packetIndex);
        confirmationQueue.add(packetConfirmationDTO);
    }

    public List<PacketConfirmationDTO> getConfirmations() {
        ArrayList<PacketConfirmationDTO> result = new ArrayList<>();
        // Only as many items as were queued when the call began are drained, and entries added
        // meanwhile wait for the next call.
        int size = confirmationQueue.size();
        while (size > 0) {
            result.add(confirmationQueue.poll());
            size--;
        }
        return result;
    }

    public int getLastStep() {
        return lastStep;
    }
}
