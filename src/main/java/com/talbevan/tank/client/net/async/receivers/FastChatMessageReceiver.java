/*
 * Handles quick-chat codes through events, with the same true flag as the chat receiver. Each code
 * is looked up as a FastChatInfo. A match shows its texture on the tank's info container, beams
 * the marker of a foreign tank, and logs the text in chat under the tank's nickname.
 */
package com.talbevan.tank.client.net.async.receivers;

import com.talbevan.ge.gobj.MovingObject;
import com.talbevan.piratesfight.client.gui.ChatMessageProcessor;
import com.talbevan.tank.client.ge.ForeignTank;
import com.talbevan.tank.client.gui.MovableUI.FastChatInfo;
import com.talbevan.tank.common.net.async.events.processing.Event;
import com.talbevan.tank.common.net.async.events.processing.EventEngine;
import com.talbevan.tank.common.net.async.statesync.receivers.MessageToEventMapper;
import com.talbevan.tank.common.net.bean.game.delta.FastMessageDTO;

public class FastChatMessageReceiver extends MessageToEventMapper<FastMessageDTO> {
    private MovingObject tank;
    private ChatMessageProcessor processor;

    public FastChatMessageReceiver(EventEngine eventEngine, MovingObject tank, ChatMessageProcessor processor) {
        super(eventEngine, true);
        this.tank = tank;
        this.processor = processor;
    }

    @Override
    protected Event createEvent(final FastMessageDTO data) {
        return new Event() {
            @Override
            public void process() {
                FastChatInfo info = FastChatInfo.getInfo(data.getMessage());
                // When getInfo returns null, nothing is shown or logged.
                if (info != null) {
                    tank.getInfoContainer().fastChatMessage(info.getTexture());
                    // The marker beam happens only for ForeignTank instances; any other tank gets
                    // just the texture and the chat line.
                    if (tank instanceof ForeignTank) {
                        ((ForeignTank) tank).getMarker().beam();
                    }
                    processor.addMessage(tank.getNickname(), info.getText());
                }
            }
        };
    }
}
