/*
 * Maps each switch-state message to an event that resurrects the tank through the game engine on
 * true and kills it on false. Whichever message is processed last therefore decides whether the
 * tank is alive. The engine and tank container are fixed at construction.
 */
package com.talbevan.tank.client.net.async.receivers;

import com.talbevan.tank.client.ge.TankCommonContainer;
import com.talbevan.tank.client.ge.TankGameEngine;
import com.talbevan.tank.common.net.async.events.processing.Event;
import com.talbevan.tank.common.net.async.events.processing.EventEngine;
import com.talbevan.tank.common.net.async.statesync.receivers.MessageToEventMapper;
import com.talbevan.tank.common.net.bean.game.delta.SwitchStateMessageDTO;

public class DestinyReceiver extends MessageToEventMapper<SwitchStateMessageDTO> {
    private TankCommonContainer tank;
    private TankGameEngine engine;

    public DestinyReceiver(TankGameEngine engine, EventEngine eventEngine, TankCommonContainer tank) {
        super(eventEngine);
        this.tank = tank;
        this.engine = engine;
    }

    @Override
    protected Event createEvent(final SwitchStateMessageDTO data) {
        return new Event() {
            @Override
            public void process() {
                // Both values lead to a call, so a repeated message repeats the kill or the
                // resurrect.
                if (data.isValue()) {
                    engine.resurrect(tank);
                } else {
                    engine.kill(tank);
                }
            }
        };
    }
}
