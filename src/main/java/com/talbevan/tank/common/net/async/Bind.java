/*
 * Splits the data bound during one step into size-limited packets, writing each full response to
 * the writer and recording confirmables on the packet that carries them. A caller sets the writer,
 * calls start for a step, binds items and then calls flush to write the last packet. A
 * ResponseBuilder estimates item sizes and fills the response that createResponse makes for each
 * packet.
 */
package com.talbevan.tank.common.net.async;

import com.talbevan.tank.common.net.async.builder.ResponseBuilder;
import com.talbevan.tank.common.net.async.confirm.ConfirmationManager;
import com.talbevan.tank.common.net.async.confirm.Confirmed;
import com.talbevan.tank.common.net.async.confirm.Packet;
import com.talbevan.tank.common.net.async.confirm.Step;
import com.talbevan.tank.common.net.bean.game.ConfirmedResponse;

public abstract class Bind<ResponseType extends ConfirmedResponse> implements BindAbstract {

    private ResponseBuilder<ResponseType, ?> builder;
    private ResponseType response;
    private Writer writer;
    private Packet packet;
    private Step step;
    private int currentStep;
    private int maxPacketSize;

    private int currentPacketSize;

    private ConfirmationManager confirmationManager;
    private boolean started;

    public Bind(int maxPacketSize, ConfirmationManager confirmationManager) {
        this.maxPacketSize = maxPacketSize;
        this.confirmationManager = confirmationManager;
    }

    /**
     * The first packet of a step is opened lazily, on the first bind or flush after start.
     */
    private void checkStarted() {
        if (started) {
            started = false;
            startPacket();
        }
    }

    private void flushPacket() {
        writer.write(builder.getResponse());
    }

    private void startPacket() {
        currentPacketSize = 0;
        packet = step.nextPacket();
        packet.clear();
        this.response = createResponse();

        if (this.builder != null) {
            this.builder.setResponse(response);
            this.builder.setPacketIndex(packet.getIndex());
            this.builder.setStep(currentStep);
        }
    }

    public void bind(Confirmed confirmed, Object rawData, int priority) {
        if (true) {
            throw new UnsupportedOperationException();
        }
    }

    public void flush() {
        checkStarted();
        flushPacket();
    }

    public void setResponseBuilder(ResponseBuilder<ResponseType, ?> responseBuilder) {
        // Before any packet is opened the response is still null; the builder gets a real one at
        // the next startPacket.
        responseBuilder.setResponse(this.response);
        this.builder = responseBuilder;

    }

    public void setWriter(Writer writer) {
        this.writer = writer;
    }

    public void start(int currentStep) {
        this.currentStep = currentStep;
        step = confirmationManager.getStep(currentStep);
        // Step records come from the confirmation manager by step number and are cleared before
        // reuse.
        step.clear();
        started = true;
    }

    /**
     * The step's packet count, which AsyncCompoundSender hands on to the sending policy.
     */
    public int writtenPacketsCount() {
        return step.packetsCount();
    }

    public void bind(Confirmed confirmed, Object rawData) {
        checkStarted();
        if (rawData != null) {
            int dataSize = ((ResponseBuilder) builder).estimateSize(rawData);

            // For example, with maxPacketSize 1000, 900 already used and an item of 200, the
            // current packet is written and a new one opened, which then holds 200.
            if (currentPacketSize + dataSize > maxPacketSize) {
                flushPacket();
                startPacket();
            }

            this.currentPacketSize += dataSize;
            ((ResponseBuilder) builder).addToResponse(rawData);
        }

        // Recorded once the data is placed, so it goes with the packet that carries that data.
        if (confirmed != null) {
            packet.add(confirmed);
        }
    }

    protected abstract ResponseType createResponse();
}
