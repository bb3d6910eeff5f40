/*
 * Receives decoded delta responses on the receiving side and routes each message to a registered
 * receiver. processMessage first queues a confirmation for the packet. It then sends each message
 * that every filter accepts to the receiver registered for its exact runtime class. Otherwise, if
 * the message is a DeltaMessage, it goes by its receiver id to a receiver registered under a state
 * name. Confirmations wait in a concurrent queue until getConfirmationsToSend drains them, and
 * reset reaches every receiver registered either way.
 */
package com.talbevan.tank.common.net.async.statesync;

import com.talbevan.tank.common.net.async.statesync.receivers.MessageFilter;
import com.talbevan.tank.common.net.async.statesync.receivers.Receiver;
import com.talbevan.tank.common.net.bean.game.DeltaMessage;
import com.talbevan.tank.common.net.bean.game.DeltaResponse;
import com.talbevan.tank.common.net.bean.game.PacketConfirmationDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ReceiverRoot implements Receiver<DeltaMessage> {

    private Map<Class, Receiver> receiversByMessageType = new HashMap<Class, Receiver>();
    private Map<Integer, Receiver> receiversById = new HashMap<Integer, Receiver>();
    private List<Receiver> allReceivers = new ArrayList<Receiver>();
    private List<MessageFilter> filters = new ArrayList<MessageFilter>();
    private IntegerNameAliasGenerator stateNames = new IntegerNameAliasGenerator();
    private ConcurrentLinkedQueue<PacketConfirmationDTO> confirmationsToSend =
            new ConcurrentLinkedQueue<PacketConfirmationDTO>();

    /**
     * Runs the filters in the order they were added and stops at the first one that rejects; with
     * no filters added, every message passes.
     */
    private boolean filter(int step, int sendingGroup, Object message) {
        for (int i = 0, size = filters.size(); i < size; i++) {
            if (!filters.get(i).filter(step, sendingGroup, message)) return false;
        }

        return true;
    }

    public void addFilter(MessageFilter filter) {
        filters.add(filter);
    }

    public List<PacketConfirmationDTO> getConfirmationsToSend() {
        ArrayList<PacketConfirmationDTO> list = new ArrayList<PacketConfirmationDTO>();
        // Drains only as many entries as the queue held when the loop began, so confirmations
        // added while it runs stay for the next call; each call returns a new list.
        for (int i = 0, size = confirmationsToSend.size(); i < size; i++) {
            list.add(confirmationsToSend.poll());
        }

        return list;
    }

    public void processMessage(DeltaResponse response) {
        int step = response.getStep();

        // The confirmation is queued before any message is dispatched, so it is sent even when
        // every message in the packet is filtered out or dropped.
        PacketConfirmationDTO confirmation = new PacketConfirmationDTO();
        confirmation.setConfirmedStep(step);
        confirmation.setPacketIndex(response.getPacketIndex());
        confirmationsToSend.add(confirmation);

        for (MessagesByStepContainer pair : response.getPairs()) {
            for (Object o : pair.getMessages()) {
                if (!filter(step, pair.getStepId(), o)) continue;

                // A receiver registered for the exact runtime class takes precedence over id
                // routing; subclasses do not match, and such a receiver gets the step id as both
                // stepId and messageId.
                Receiver receiver = receiversByMessageType.get(o.getClass());
                if (receiver != null) {
                    receiver.receive(step, pair.getStepId(), pair.getStepId(), o);
                } else if (o instanceof DeltaMessage) {
                    DeltaMessage delta = (DeltaMessage) o;
                    try {
                        // A message id of -1 makes the step id stand in as the message id; for
                        // example, a delta in step group 7 with id -1 is delivered with messageId
                        // 7.
                        if (delta.getMessageId() == -1) {
                            receive(step, pair.getStepId(), pair.getStepId(), delta);
                        } else {
                            receive(step, pair.getStepId(), delta.getMessageId(), delta);
                        }
                    } catch (Exception e) {
                        System.out.println("````unknown message " + delta);
                    }
                }
            }
        }
    }

    public void register(Class messageType, Receiver receiver) {
        receiversByMessageType.put(messageType, receiver);
        allReceivers.add(receiver);
    }

    @Override
    public void reset(int startStep) {
        // A receiver registered several times, by class or by name, is listed once per
        // registration and is reset that many times.
        for (Receiver receiver : allReceivers) {
            receiver.reset(startStep);
        }
    }

    public void setNameTable(Map<String, Integer> stateIdByName) {
        this.stateNames.setNameTable(stateIdByName);
    }

    public Integer register(String state, Receiver receiver) {
        // The id is whatever stateNames maps the name to; receive later routes DeltaMessages whose
        // getReceiverId equals this id to the receiver.
        Integer id = stateNames.getIdByName(state);
        receiversById.put(id, receiver);
        allReceivers.add(receiver);
        return id;
    }

    @Override
    public void receive(int currentStep, int stepId, int messageId, DeltaMessage message) {
        Receiver receiver = receiversById.get(message.getReceiverId());
        // A message whose receiver id has no registered receiver is dropped silently.
        if (receiver == null) return;

        receiver.receive(currentStep, stepId, messageId, message);
    }
}
