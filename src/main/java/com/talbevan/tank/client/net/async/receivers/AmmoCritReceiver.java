/*
 * Turns each incoming switch-state message into an event on the event engine, which triggers the
 * tank's ammo explosion when processed.
 */
package com.talbevan.tank.client.net.async.receivers;

import com.talbevan.tank.client.ge.TankCommon;
import com.talbevan.tank.common.net.async.events.processing.Event;
import com.talbevan.tank.common.net.async.events.processing.EventEngine;
import com.talbevan.tank.common.net.async.statesync.receivers.MessageToEventMapper;
import com.talbevan.tank.common.net.bean.game.delta.SwitchStateMessageDTO;

public class AmmoCritReceiver extends MessageToEventMapper<SwitchStateMessageDTO> {
    private TankCommon common;

    public AmmoCritReceiver(EventEngine eventEngine, TankCommon common) {
        super(eventEngine);
        this.common = common;
    }

    @Override
    protected Event createEvent(final SwitchStateMessageDTO data) {
        return new Event() {
            @Override
            public void process() {
                // Only a true value acts; a false value does nothing, so this message never
                // reverses an explosion.
                if (data.isValue()) {
                    common.ammoExplode();
                }
            }
        };
    }
}
