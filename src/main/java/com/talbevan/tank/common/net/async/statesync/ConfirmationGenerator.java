/*
 * Sends packet confirmations gathered by a ReceiverRoot, binding every pending
 * PacketConfirmationDTO for this round with the current step.
 */
package com.talbevan.tank.common.net.async.statesync;

import com.talbevan.tank.common.net.async.generator.AbstractMessageGenerator;
import com.talbevan.tank.common.net.bean.game.PacketConfirmationDTO;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.util.List;

public class ConfirmationGenerator extends AbstractMessageGenerator {

    private ReceiverRoot root;

    public ConfirmationGenerator(ReceiverRoot root) {
        this.root = root;
    }

    @Override
    protected void generateMessages(Long time, int currentStep, int confirmationPacketIndex, boolean isReliable) {
        List<PacketConfirmationDTO> messagesToSend = root.getConfirmationsToSend();
        int size = messagesToSend.size();
        PacketConfirmationDTO message;
        for (int i = 0; i < size; ++i) {
            message = messagesToSend.get(i);
            // The Confirmed argument is null because these messages are passed without any
            // per-receiver delivery record.
            bind.bind(null, message, currentStep);
        }
    }

    @Override
    public String getGroupName() {
        // The group name is the fully qualified class name, shared by every instance.
        return ConfirmationGenerator.class.getName();
    }

    @Override
    public ProtocolVersion getProtocolVersion() {
        return ProtocolVersion.V_34;
    }
}
