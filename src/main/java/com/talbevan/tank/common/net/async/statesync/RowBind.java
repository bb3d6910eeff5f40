/*
 * Batches outgoing messages by step id and, on flush, writes them into packets of at most
 * maxPacketSize bytes. Each packet starts with a 5-byte header: a byte packet index and an int
 * current step. Within a packet, each step group begins with its id. The calls must come in the
 * order setWriter, start, bind, then flush, because start reads the writer's protocol version and
 * opens the first packet. Confirmations are added to the current Packet of the Step that the
 * ConfirmationManager gives for the current step.
 */
package com.talbevan.tank.common.net.async.statesync;

import com.esotericsoftware.kryo.io.Output;
import com.talbevan.tank.common.net.async.BindAbstract;
import com.talbevan.tank.common.net.async.Writer;
import com.talbevan.tank.common.net.async.confirm.ConfirmationManager;
import com.talbevan.tank.common.net.async.confirm.Confirmed;
import com.talbevan.tank.common.net.async.confirm.Packet;
import com.talbevan.tank.common.net.async.confirm.Step;

import java.util.List;
import java.util.Map;

public class RowBind implements BindAbstract {

    /**
     * One byte of packet index plus a four-byte int step, matching the header written in
     * startPacket.
     */
    private static final int PACKET_HEADER_SIZE = 5;
    private int currentStep;
    /**
     * Byte offset in output just past the last complete message; anything after it belongs to a
     * message that overflowed.
     */
    private int validPacketSize;
    private Output output = new Output(64 * 1024);
    private ListMap<Integer, MessageConfirmationPair> messagesByStep = new ListMap<Integer, MessageConfirmationPair>();
    private ConfirmationManager confirmationManager;
    private Step step;
    private Packet packet;
    private Writer writer;
    private MessageSerializer serializer;
    private int maxPacketSize;
    private boolean isStepWritten;

    public RowBind(ConfirmationManager confirmationManager, MessageSerializer serializer, int maxPacketSize) {
        this.confirmationManager = confirmationManager;
        this.serializer = serializer;

        if (maxPacketSize <= PACKET_HEADER_SIZE) {
            throw new IllegalArgumentException("Packet size must be > " + PACKET_HEADER_SIZE);
        }

        this.maxPacketSize = maxPacketSize;
    }

    private void flushPacket() {
        // Moving the position back to validPacketSize makes toBytes leave out a partly fitting
        // message that was just serialized.
        output.setPosition(validPacketSize);
        writer.write( output.toBytes());
    }

    private void serializeMessage(Integer step, Object message) {
        int messageSize = serializer.serialize(message, output);
        // The limit checked here is maxPacketSize minus the header, as the error message reports.
        if (messageSize > maxPacketSize - PACKET_HEADER_SIZE) {
            throw new IllegalArgumentException("Serialized message " + message + " exceeds max allowed packet size " + (maxPacketSize - PACKET_HEADER_SIZE));
        }

        // On overflow the message is written again into a fresh packet, with its step id first
        // because startPacket clears isStepWritten. For example, with maxPacketSize 100 and
        // validPacketSize 90, a 20-byte message moves the position to 110, so 90 bytes are sent
        // and the message moves to the next packet.
        if (output.position() > maxPacketSize) {
            flushPacket();
            startPacket();
            writeMessage(step, message);
        } else {
            validPacketSize += messageSize;
        }
    }

    private void startPacket() {
        // Header bytes count as valid at once, so a packet holding only its header can still be
        // flushed.
        validPacketSize = PACKET_HEADER_SIZE;
        isStepWritten = false;
        packet = step.nextPacket();
        packet.clear();
        output.clear();
        output.writeByte(packet.getIndex());
        output.writeInt(currentStep);
    }

    @Override
    public void bind(Confirmed confirmed, Object message) {
        bind(confirmed, message, currentStep);
    }

    private void writeMessage(Integer stepId, Object message) {
        if (!isStepWritten) {
            // The step id is written as an ordinary serialized Integer, which is how RowAssembler
            // tells where a new step group begins.
            serializeMessage(stepId, stepId);
            isStepWritten = true;
        }
        serializeMessage(stepId, message);
    }

    @Override
    public void flush() {
        // Confirmations attach to whichever packet is current once their message is written, so
        // they go with the packet that holds that message.
        for (Map.Entry<Integer, List<MessageConfirmationPair>> entry : messagesByStep.getMap().entrySet()) {
            Integer stepId = entry.getKey();
            // Each step group writes its id again before its first message.
            isStepWritten = false;

            for (MessageConfirmationPair message : entry.getValue()) {
                // An entry with a null message still attaches its confirmation to the current
                // packet.
                if (message.getMessage() != null) {
                     writeMessage(stepId, message.getMessage());
                }

                if (message.getConfirmed() != null) {
                    packet.add(message.getConfirmed());
                }
            }
        }

        serializer.destroy();
        // The last packet is always written, even when it holds only its header.
        flushPacket();
    }

    @Override
    public void setWriter(Writer writer) {
        this.writer = writer;
    }

    @Override
    public void start(int currentStep) {
        this.currentStep = currentStep;
        // The Step and any bindings not yet flushed are cleared, so a second start before flush
        // discards earlier binds.
        step = confirmationManager.getStep(currentStep);
        step.clear();
        messagesByStep.clear();
        serializer.init(writer.getProtocolVersion());
        startPacket();
    }

    @Override
    public int writtenPacketsCount() {
        // Counts the packets of the Step fetched in start, so this is only meaningful after start.
        return step.packetsCount();
    }

    @Override
    public void bind(Confirmed confirmed, Object message, int stepId) {
        messagesByStep.add(stepId, new MessageConfirmationPair(message, confirmed));
    }
}
