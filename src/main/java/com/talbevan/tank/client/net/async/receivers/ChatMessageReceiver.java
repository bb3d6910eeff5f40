/*
 * Queues each incoming chat message as an event that adds the sender's login and text to the chat
 * processor. The super call passes true, a flag that most receivers here do not pass.
 */
package com.talbevan.tank.client.net.async.receivers;

import com.talbevan.piratesfight.client.gui.ChatMessageProcessor;
import com.talbevan.tank.client.gui.Properties.PropertiesWindow;
import com.talbevan.tank.common.net.async.events.processing.Event;
import com.talbevan.tank.common.net.async.events.processing.EventEngine;
import com.talbevan.tank.common.net.async.statesync.receivers.MessageToEventMapper;
import com.talbevan.tank.common.net.bean.game.delta.ChatMessageInDTO;

public class ChatMessageReceiver extends MessageToEventMapper<ChatMessageInDTO> {
    private ChatMessageProcessor processor;

    public ChatMessageReceiver(EventEngine eventEngine, ChatMessageProcessor processor) {
        super(eventEngine, true);
        this.processor = processor;
    }

    @Override
    protected Event createEvent(final ChatMessageInDTO data) {
        return new Event() {
            @Override
            public void process() {
                // The message is dropped when there is no PropertiesWindow instance or chat is
                // disabled. The check runs when the event is processed, not when the message
                // arrives.
                if(PropertiesWindow.getInstance() != null && PropertiesWindow.getInstance().isChatEnabled()) {
                    processor.addMessage(data.getLogin(), data.getText());
                }
            }
        };
    }
}
