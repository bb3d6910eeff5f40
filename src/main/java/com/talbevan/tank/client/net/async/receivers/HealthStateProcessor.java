/*
 * Applies each incoming health state to a tank by queuing an event on the event engine that sets
 * the value. The health value is passed through unchanged, and the event does not check or clamp
 * it.
 */
package com.talbevan.tank.client.net.async.receivers;

import com.talbevan.ge.gobj.MovingObject;
import com.talbevan.tank.common.net.async.events.processing.Event;
import com.talbevan.tank.common.net.async.events.processing.EventEngine;
import com.talbevan.tank.common.net.async.statesync.receivers.MessageToEventMapper;
import com.talbevan.tank.common.net.bean.game.delta.HealthStateDTO;

public class HealthStateProcessor extends MessageToEventMapper<HealthStateDTO> {
    private MovingObject tank;

    public HealthStateProcessor(EventEngine eventEngine, MovingObject tank) {
        super(eventEngine);
        this.tank = tank;
    }

    @Override
    protected Event createEvent(final HealthStateDTO data) {
        return new Event() {
            @Override
            public void process() {
                tank.setHealth(data.getHealth());
            }
        };
    }
}
