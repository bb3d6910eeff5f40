/*
 * Wraps another receiver: each incoming compressed message is decompressed with the given
 * Compressor and passed on, along with the same step, packet index and channel arguments.
 */
package com.talbevan.tank.common.net.async.statesync;

import com.talbevan.tank.common.net.async.statesync.receivers.Receiver;
import com.talbevan.tank.common.net.bean.game.compressor.Compressor;

public class DecompressingReceiver<MessageType, CompressedMessageType> implements Receiver<CompressedMessageType> {

    private Compressor<MessageType, CompressedMessageType> compressor;
    private Receiver<MessageType> receiver;

    public DecompressingReceiver(Compressor<MessageType, CompressedMessageType> compressor, Receiver<MessageType> receiver) {
        this.compressor = compressor;
        this.receiver = receiver;
    }

    @Override
    public void receive(int currentStep, int packetIndex, int channelId, CompressedMessageType message) {
        // Decompression runs before delegation, so the inner receiver only sees uncompressed
        // messages.
        receiver.receive(currentStep, packetIndex, channelId, compressor.decompress(message));
    }

    @Override
    public void reset(int currentStep) {
        // Reset is delegated unchanged.
        receiver.reset(currentStep);
    }
}
