/*
 * Sender that gathers messages from registered generators, keeping one per group, into a
 * packet-splitting bind. Generators are added with addGenerator and fixed into a list by init. On
 * each send pass, generateMessages starts the bind at the quantor's current step and lets every
 * generator write through it. writeMessages, run as the Sender's pool task, then flushes the bind
 * and returns the packet count.
 */
package com.talbevan.tank.common.net.async;

import com.talbevan.tank.common.net.async.confirm.ConfirmationManager;
import com.talbevan.tank.common.net.async.generator.AbstractMessageGenerator;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AsyncCompoundSender extends Sender {
    protected ConfirmationManager confirmationManager;

    private List<AbstractMessageGenerator> messageGenerators;
    private Map<String, AbstractMessageGenerator> generatorsByGroup = new HashMap<String, AbstractMessageGenerator>();

    protected BindAbstract bind;

    protected TimeQuantor quantor;


    public AsyncCompoundSender(ProtocolVersion protocolVersion, TimeQuantor quantor, long unconfirmedSendPeriod, SendingPolicy sendingPolicy) {
        super(protocolVersion, unconfirmedSendPeriod, sendingPolicy);
        this.quantor = quantor;
        this.confirmationManager = new ConfirmationManager(600);
    }

    public void addGenerator(AbstractMessageGenerator messageGenerator) {

        // Generators newer than this sender's protocol are ignored. Within a group the highest
        // code wins, and a tie keeps the one added first. For example, with sender code 3 and
        // group generators coded 2, 3 and 4, the 4 is ignored and the 3 replaces the 2.
        if (messageGenerator.getProtocolVersion().getCode() <= this.version.getCode()) {

            // The bind is read here, so setBind must come before addGenerator, or the generator
            // keeps a null or older bind.
            messageGenerator.setBind(bind);
            AbstractMessageGenerator curGeneratorByGroup = generatorsByGroup.get(messageGenerator.getGroupName());
            if (curGeneratorByGroup == null) {
                generatorsByGroup.put(messageGenerator.getGroupName(), messageGenerator);
            } else {
                if (messageGenerator.getProtocolVersion().getCode() > curGeneratorByGroup.getProtocolVersion().getCode()) {
                    generatorsByGroup.put(messageGenerator.getGroupName(), messageGenerator);
                }
            }

        }
    }

    /**
     * @return false if the writer is closed or no bind is set
     */
    protected boolean generateMessages(Writer writer) {
        if (!writer.isOpen()) {
            return false;
        }

        if (bind == null) {
            return false;
        }

        int step = this.quantor.getCurrentStep();

        bind.setWriter(writer);
        bind.start(step);

        // The list exists only after init, so generators added after init are never processed.
        for (int i = 0, size = messageGenerators.size(); i < size; i++) {
            messageGenerators.get(i).process(this.clientId, step, this.id, this.reset);
        }

        return true;
    }


    @Override
    protected int writeMessages(Writer writer) {
        if (bind == null) {
            return 0;
        }

        long writeStartTime = System.currentTimeMillis();
        bind.flush();
        long writeDuration = System.currentTimeMillis() - writeStartTime;
        // A flush over 30 ms is only logged; its packets are still counted and returned.
        if (writeDuration > 30) {
            System.out.println("ERROR writeMessages: " + writeDuration + " clientId: " + this.clientId);
        }

        // The count goes to the sending policy through Sender's task.
        return bind.writtenPacketsCount();
    }

    public ConfirmationManager getConfirmationManager() {
        return confirmationManager;
    }

    public void init() {
        this.messageGenerators = new ArrayList<AbstractMessageGenerator>(generatorsByGroup.values());
    }

    public void setBind(BindAbstract bind) {
        this.bind = bind;
    }

    @Override
    public String toString() {
        return "AsyncCompoundSender{" +
                "protocolVersion=" + super.version +
                ", " + super.toString() +
                ", identity=" + System.identityHashCode(this) +
                '}';
    }
}
