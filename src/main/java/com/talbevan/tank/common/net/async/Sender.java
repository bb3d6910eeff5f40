/*
 * Base for per-client senders polled by send each tick. A pass goes ahead only when the sender is
 * active, has a writer, heard from the client recently and has no write pending. It then either
 * generates messages and submits writeMessages to the shared SenderPool, or uses up one skipped
 * step. The pool task sets the skip count from the written packet count, so heavy output delays
 * later passes.
 */
package com.talbevan.tank.common.net.async;

import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.util.concurrent.Future;

public abstract class Sender {

    /**
     * Volatile because the pool task reads it on a different thread from the one calling
     * setWriter.
     */
    private volatile Writer writer;
    protected int id;
    protected Long clientId;
    protected ProtocolVersion version;
    protected boolean reset;

    private long lastResponseTime = System.currentTimeMillis();

    private long unconfirmedSendPeriod;

    private Future<?> currentTask = null;

    private Runnable task;

    private long stepsToSkip;

    private boolean active;

    protected Sender(ProtocolVersion protocolVersion, long unconfirmedSendPeriod, final SendingPolicy sendingPolicy) {
        this.version = protocolVersion;
        this.unconfirmedSendPeriod = unconfirmedSendPeriod;

        // Runs on a SenderPool thread; the skip count it stores is read by later send calls.
        task = new Runnable() {
            public void run() {
                stepsToSkip = sendingPolicy.stepsToSkip(writeMessages(writer));
            }
        };
    }

    public int getId() {
        return id;
    }

    public ProtocolVersion getVersion() {
        return version;
    }

    public Writer getWriter() {
        return writer;
    }

    public boolean isClientActive(long currentTime, long unconfirmedSendPeriod) {
        // A period of 0 turns the timeout off; with period 5000 and the last response 6000 ms ago,
        // the client counts as inactive.
        return unconfirmedSendPeriod == 0 || ((currentTime - lastResponseTime) < unconfirmedSendPeriod);
    }

    public void reset() {
        reset = true;
        stepsToSkip = 0;
        active = false;
        if (currentTask != null && !currentTask.isDone()) {
            // cancel(false) lets a write that is already running finish; it only stops one that
            // has not started.
            currentTask.cancel(false);
        }
    }

    public void send(long currentTime) {
        if ((currentTask != null && !currentTask.isDone() && !currentTask.isCancelled()) || !active || writer == null || !isClientActive(currentTime, unconfirmedSendPeriod)) {
            return;
        }

        // With stepsToSkip 2, the next two passes only count down and the third generates again.
        if (stepsToSkip == 0) {
            if (generateMessages(writer)) {
                currentTask = SenderPool.getInstance().addTask(task);
            }

            // reset stays true for one pass after reset(), even if that pass generated nothing.
            reset = false;
        } else {
            stepsToSkip--;
        }
    }

    protected abstract boolean generateMessages(Writer writer);

    protected abstract int writeMessages(Writer writer);

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    protected void setId(int id) {
        this.id = id;
    }

    public void setLastResponseTime(long lastResponseTime) {
        this.lastResponseTime = lastResponseTime;
    }

    public void setWriter(Writer writer) {
        this.writer = writer;
    }

    @Override
    public String toString() {
        return "Sender{" +
                "id=" + id +
                ", clientId=" + clientId +
                ", version=" + version +
                '}';
    }
}
