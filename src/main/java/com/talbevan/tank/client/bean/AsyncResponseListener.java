/*
 * Receives asynchronous game-step packets from the network client, drops stale or repeated ones,
 * and passes each new one first to the physics engine and then to every registered processor in
 * the order they were added. After processing, it queues a confirmation with the packet's step and
 * subpackage index. onResponse is synchronized, so the step and subpackage bookkeeping is changed
 * by one caller at a time. The confirmation queue is concurrent, so another thread can drain it
 * through getConfirmations.
 */
package com.talbevan.tank.client.bean;

import com.obvovia.np.client.ResponseListener;
import com.talbevan.tank.client.ge.TankGameEngine;
import com.talbevan.tank.client.physics.PhysicsEngine;
import com.talbevan.tank.client.processors.ResponseProcessor;
import com.talbevan.tank.common.net.bean.game.PacketConfirmationDTO;
import com.talbevan.tank.common.net.bean.game.TankAsyncResponseDTO;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

public class AsyncResponseListener implements ResponseListener {

    /**
     * Highest step seen so far; it starts at 0, so packets with a negative step are dropped.
     */
    private int lastStep;

    private ConcurrentLinkedQueue<PacketConfirmationDTO> confirmationQueue = new ConcurrentLinkedQueue<PacketConfirmationDTO>();
    /**
     * Subpackage indexes already handled for lastStep; the set is emptied whenever a higher step
     * arrives.
     */
    private Set<Byte> subpackagesIds = new HashSet<Byte>();
    private List<ResponseProcessor> processors = new ArrayList<ResponseProcessor>();

    private TankGameEngine engine;
    private PhysicsEngine physicsEngine;

    /**
     * While false, every incoming response is ignored and no confirmation is queued.
     */
    private boolean active = true;

    public AsyncResponseListener(TankGameEngine engine, PhysicsEngine physicsEngine) {
        this.engine = engine;
        this.physicsEngine = physicsEngine;
    }

    public void addProcessor(ResponseProcessor processor) {
        processors.add(processor);
    }

    /**
     * Example: with lastStep 10 and indexes {0,1} seen, a step 9 packet is dropped and step 10
     * index 1 is dropped as a repeat. A step 11 index 0 packet clears the set and is processed.
     * The response must be a TankAsyncResponseDTO, or the cast throws.
     */
    @Override
    public synchronized void onResponse(Object response) {
        if (active) {
            TankAsyncResponseDTO tankAsyncResponseDTO = (TankAsyncResponseDTO) response;

            int receivedStep = tankAsyncResponseDTO.getStep();
            if (receivedStep < lastStep) return;
            if (receivedStep > lastStep) {
                subpackagesIds.clear();
            }
            lastStep = receivedStep;

            Byte subPackId = tankAsyncResponseDTO.getPacketIndex();

            // a subpackage of the current step is handled only once
            if (subpackagesIds.contains(subPackId)) return;
            subpackagesIds.add(subPackId);

            // Physics handles the packet before any processor sees it.
            physicsEngine.processLossNetwork(tankAsyncResponseDTO, engine);

            for (int i = 0, size = processors.size(); i < size; i++) {
                ResponseProcessor processor = processors.get(i);
                processor.process(tankAsyncResponseDTO);
            }

            // A confirmation is queued only after the physics engine and every processor have
            // returned.
            PacketConfirmationDTO confirmationDTO = new PacketConfirmationDTO();
            confirmationDTO.setConfirmedStep(receivedStep);
            confirmationDTO.setPacketIndex(subPackId);
            confirmationQueue.add(confirmationDTO);
        }
    }

    /**
     * Polls exactly as many entries as were counted at the start, so confirmations added during
     * the drain stay queued for the next call.
     */
    public List<PacketConfirmationDTO> getConfirmations() {
        List<PacketConfirmationDTO> list = new ArrayList<PacketConfirmationDTO>();
        for (int size = confirmationQueue.size(); size > 0; size --) {
            list.add(confirmationQueue.poll());
        }
        return list;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
