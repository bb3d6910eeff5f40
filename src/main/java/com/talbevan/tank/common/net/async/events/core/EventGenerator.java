/*
 * Turns collected deliverable events into stepped messages for one confirmation channel. For each
 * event, it reads the Confirmed record for the given packet index and reliability flag. It builds
 * a message only when the event changed after that record's step. The message is filled by the
 * subclass's newMessage and initMessage, stamped with a step offset and then handed to the bind.
 * The result depends on the collector's current list and on the currentStep stored by
 * MessageGenerator.process.
 */
package com.talbevan.tank.common.net.async.events.core;

import com.talbevan.tank.common.net.async.builder.ResponseBuilder;
import com.talbevan.tank.common.net.async.confirm.Confirmed;
import com.talbevan.tank.common.net.async.generator.MessageGenerator;
import com.talbevan.tank.common.net.bean.game.ConfirmedResponse;
import com.talbevan.tank.common.net.bean.game.SteppedData;

import java.util.List;

public abstract class EventGenerator<EventType extends DeliverableState, ResponseType extends ConfirmedResponse, MessageType extends SteppedData> extends MessageGenerator<ResponseType, MessageType> {

    private EventCollector<EventType> collector;

    public EventGenerator(ResponseBuilder<ResponseType, MessageType> builder,
                          EventCollector<EventType> collector) {
        super(builder);
        this.collector = collector;
    }

    @Override
    protected void generateMessages(Long time, int currentStep, int confirmationPacketIndex, boolean isReliable) {
        collector.collectEvents();
        List<EventType> events = collector.collectEvents();
        int size = events.size();
        EventType event;
        MessageType response;
        for (int i = 0; i < size; ++i) {
            event = events.get(i);
            Confirmed confirmed = event.getContainer().getConfirmed(confirmationPacketIndex, isReliable);
            int changeStep = event.getChangeStep();
            int confirmStep = confirmed.getStep();
            // Example: changeStep 12 with confirmed step 10 sends, but with confirmed step 12 it
            // does not. A confirmed step of -1 marks a message that was never confirmed, which is
            // passed to initMessage as isFirst.
            if (changeStep > confirmStep) {
                response = newMessage();
                initMessage(event, response, confirmStep == -1);
                // The stored offset is relative to the currentStep that process recorded before
                // this method was called.
                setStepOffset(response, changeStep);
                bind.bind(confirmed, response);
            }
        }
    }

    protected abstract void initMessage(EventType event, MessageType response, boolean isFirst);

    protected abstract MessageType newMessage();
}
