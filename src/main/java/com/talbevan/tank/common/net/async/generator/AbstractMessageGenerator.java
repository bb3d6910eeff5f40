/*
 * Common base for generators that write outgoing messages through a shared bind. process simply
 * forwards to generateMessages, and each subclass names its group and protocol version.
 */
package com.talbevan.tank.common.net.async.generator;

import com.talbevan.tank.common.net.async.BindAbstract;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

abstract public class AbstractMessageGenerator {

    /**
     * Must be set through setBind before process runs, since generateMessages writes every message
     * through it.
     */
    protected BindAbstract bind;

    public void process(Long time, int currentStep, int confirmationPacketIndex, boolean isReliable) {
        generateMessages(time, currentStep, confirmationPacketIndex, isReliable);
    }

    public void setBind(BindAbstract bind) {
        this.bind = bind;
    }

    protected abstract void generateMessages(Long time, int currentStep, int confirmationPacketIndex, boolean isReliable);

    abstract public String getGroupName();
    abstract public ProtocolVersion getProtocolVersion();
}
