/*
 * Turns each information-message DTO into an event that rebuilds it as an InformationMessage and
 * hands it to the info message container. Title, text, absolute width and height, text size,
 * gravity and duration are copied one to one, so a new field on the DTO needs a matching set call
 * here.
 */
package com.talbevan.tank.client.net.async.receivers;

import com.talbevan.piratesfight.client.gui.InfoMessageContainer;
import com.talbevan.tank.common.net.async.events.processing.Event;
import com.talbevan.tank.common.net.async.events.processing.EventEngine;
import com.talbevan.tank.common.net.async.statesync.receivers.MessageToEventMapper;
import com.talbevan.tank.common.net.bean.game.InformationMessage;
import com.talbevan.tank.common.net.bean.game.delta.InformationMessageDTO;

public class InfoMessageReceiver extends MessageToEventMapper<InformationMessageDTO> {
    private InfoMessageContainer infoMessageContainer;
    public InfoMessageReceiver(EventEngine eventEngine, InfoMessageContainer infoMessageContainer) {
        super(eventEngine);
        this.infoMessageContainer = infoMessageContainer;
    }

    @Override
    protected Event createEvent(final InformationMessageDTO data) {
        return new Event() {
            @Override
            public void process() {
                // A new InformationMessage is built for each event, so the container receives its
                // own object rather than the DTO.
                InformationMessage message = new InformationMessage();
                message.setTitle(data.getTitle());
                message.setMessage(data.getMessage());
                // Width and height are passed through as absolute values, with no scaling here.
                message.setAbsoluteWidth(data.getAbsoluteWidth());
                message.setAbsoluteHeight(data.getAbsoluteHeight());
                message.setTextSize(data.getTextSize());
                message.setGravity(data.getGravity());
                message.setDurationTime(data.getDurationTime());
                infoMessageContainer.addInfoMessage(message);
            }
        };
    }
}
