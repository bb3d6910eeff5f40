/*
 * Handles incoming packet confirmations by reporting the confirmed step and packet index to the
 * ConfirmationManager.
 */
package com.talbevan.tank.common.net.async.statesync;

import com.talbevan.tank.common.net.async.confirm.ConfirmationManager;
import com.talbevan.tank.common.net.async.statesync.receivers.Receiver;
import com.talbevan.tank.common.net.bean.game.PacketConfirmationDTO;

public class ConfirmationReceiver implements Receiver<PacketConfirmationDTO> {

    private ConfirmationManager confirmationManager;

    public ConfirmationReceiver(ConfirmationManager confirmationManager) {
        this.confirmationManager = confirmationManager;
    }

    @Override
    public void receive(int currentStep, int packetIndex, int channelId, PacketConfirmationDTO message) {
        // The step and packet index come from the message itself, not from the receive arguments.
        confirmationManager.confirm(message.getConfirmedStep(), message.getPacketIndex());
    }

    /**
     * Confirmations carry no state to reset.
     */
    @Override
    public void reset(int currentStep) {
        // do nothing
    }
}
