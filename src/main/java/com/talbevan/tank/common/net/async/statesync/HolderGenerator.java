/*
 * Builds delta messages from message holders for one communication group. For each holder, update
 * is called with the current step, and then the policy is checked. For an allowed holder, each
 * message in its snapshot is sent if it was created after the step confirmed for this packet index
 * and reliability flag. Each sent message is mapped, addressed to the holder's receiver id, and
 * bound with its creation step.
 */
package com.talbevan.tank.common.net.async.statesync;

import com.talbevan.tank.common.net.async.confirm.Confirmed;
import com.talbevan.tank.common.net.async.generator.AbstractMessageGenerator;
import com.talbevan.tank.common.net.bean.game.DeltaMessage;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HolderGenerator extends AbstractMessageGenerator {

    private List<HolderWrapper> holders = new ArrayList<>();

    private CommunicationGroup group;
    private ProtocolVersion version;
    private String groupName;
    private Map<String, Object> context;

    public HolderGenerator(List<HolderWrapper> holders, CommunicationGroup group, ProtocolVersion version, String groupName, Map<String, Object> context) {
        this.holders = holders;
        this.group = group;
        this.version = version;
        this.groupName = groupName;
        this.context = context;
    }

    @Override
    protected void generateMessages(Long time, int currentStep, int confirmationPacketIndex, boolean isReliable) {
        HolderWrapper holderWrapper;
        MessageHolder holder;
        MessageWrapper messageWrapper;
        Confirmed confirmed;
        DeltaMessage response;
        int size = holders.size();
        List<MessageWrapper> messages;
        for (int i = 0; i < size; ++i) {
            holderWrapper = holders.get(i);
            holder = holderWrapper.getHolder();
            // update runs for every holder, even ones the policy will skip for this group.
            holder.update(currentStep);
            if (holderWrapper.getPolicy().canInteract(group)) {
                messages = holder.getMessages();
                int localSize = messages.size();
                // getMessages returns a copy, so messages added concurrently are seen next round.
                for (int j = 0; j < localSize; ++j) {
                    messageWrapper = messages.get(j);
                    confirmed = messageWrapper.getConfirmedContainer().getConfirmed(confirmationPacketIndex, isReliable);
                    int creationStep = messageWrapper.getCreationStep();
                    // Example: a message created at step 30 is resent each round until the
                    // confirmed step reaches 30.
                    if (creationStep > confirmed.getStep()) {
                        // The message id goes in the mapper's second argument, where
                        // DeltaGenerator passes a change step.
                        response = holderWrapper.getMapper().map(messageWrapper.getMessage(), messageWrapper.getMessageId(), version, context);
                        if (response != null) {
                            response.setReceiverId(holderWrapper.getReceiverId());
                            // Messages for which the mapper returns null are skipped.
                            bind.bind(confirmed, response, messageWrapper.getCreationStep());
                        }
                    }
                }
            }
        }
    }


    @Override
    public String getGroupName() {
        return groupName;
    }

    @Override
    public ProtocolVersion getProtocolVersion() {
        return ProtocolVersion.V_34;
    }
}
