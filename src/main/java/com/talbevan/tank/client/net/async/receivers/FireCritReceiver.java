/*
 * Turns switch-state messages into events that start the tank's fire effect on true and stop it on
 * false. Since both states act, the fire state follows the last message processed.
 */
package com.talbevan.tank.client.net.async.receivers;

import com.talbevan.tank.client.ge.TankCommon;
import com.talbevan.tank.common.net.async.events.processing.Event;
import com.talbevan.tank.common.net.async.events.processing.EventEngine;
import com.talbevan.tank.common.net.async.statesync.receivers.MessageToEventMapper;
import com.talbevan.tank.common.net.bean.game.delta.SwitchStateMessageDTO;

public class FireCritReceiver extends MessageToEventMapper<SwitchStateMessageDTO> {
    private TankCommon common;

    public FireCritReceiver(EventEngine eventEngine, TankCommon common) {
        super(eventEngine);
        this.common = common;
    }

    @Override
    protected Event createEvent(final SwitchStateMessageDTO data) {
        return new Event() {
            @Override
            public void process() {
                if (data.isValue()) {
                    common.fireStart();
                } else {
                    common.fireStop();
                }
            }
        };
    }
}
