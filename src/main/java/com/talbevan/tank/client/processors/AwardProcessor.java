/*
 * Shows a system message for each newly received battle award. Each award message becomes an event
 * that checks its message id against the ids already seen. For a positive award id it looks the
 * item up and posts its title and icon.
 */
package com.talbevan.tank.client.processors;

import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.tank.client.TankActivity3D;
import com.talbevan.tank.common.net.async.events.processing.Event;
import com.talbevan.tank.common.net.async.events.processing.EventEngine;
import com.talbevan.tank.common.net.async.statesync.receivers.MessageToEventMapper;
import com.talbevan.tank.common.net.bean.award.AbstractAwardItem;
import com.talbevan.tank.common.net.bean.game.SystemMessage;
import com.talbevan.tank.common.net.bean.game.delta.AwardMessageDTO;

import java.util.ArrayList;
import java.util.List;

public class AwardProcessor extends MessageToEventMapper<AwardMessageDTO> {

    /**
     * This list grows for the processor's lifetime and is also the lock for the check and add
     * below.
     */
    private List<Short> receivedAwards = new ArrayList<Short>();
    private TankActivity3D activity3D;

    public AwardProcessor(EventEngine eventEngine, TankActivity3D activity3D) {
        super(eventEngine);
        this.activity3D = activity3D;
    }

    @Override
    protected Event createEvent(final AwardMessageDTO data) {
        return new Event() {
            @Override
            public void process() {
                synchronized (receivedAwards) {
                    boolean isReceived = receivedAwards.contains(data.getMessageID());
                    if(data.getAwardID() > 0 && !isReceived) {//получена новая награда
                        // The id is recorded before the lookup, so an id whose item is missing is
                        // not tried again.
                        receivedAwards.add(data.getMessageID());

                        AbstractAwardItem ai = Services.getInstance().getMarketUtils().getAwardBattleItem(data.getAwardID());

                        if(ai != null) {
                            activity3D.addSystemMessage(new SystemMessage(null, ai.getTitle(), ai.getPathIcon()));
                        }
                    }
                }
            }
        };
    }
}
