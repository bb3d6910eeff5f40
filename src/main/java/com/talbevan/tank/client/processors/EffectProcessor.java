/*
 * Schedules visual effects on tanks. When an event runs, it finds the tank's common object and
 * starts or stops the effect, depending on the effect id and the visible flag.
 */
package com.talbevan.tank.client.processors;

import com.talbevan.tank.client.ge.TankCommon;
import com.talbevan.tank.client.ge.TankGameEngine;
import com.talbevan.tank.client.physics.PhysicsEngine;
import com.talbevan.tank.client.processors.events.Event;
import com.talbevan.tank.client.processors.events.EventEngine;
import com.talbevan.tank.common.net.bean.game.EffectDTO;
import com.talbevan.tank.common.net.bean.game.TankAsyncResponseDTO;

import java.util.List;

public class EffectProcessor extends AsyncEventProcessor<EffectDTO, TankAsyncResponseDTO> {

    private TankGameEngine gameEngine;

    public EffectProcessor(EventEngine eventEngine, PhysicsEngine physicsEngine, TankGameEngine gameEngine) {
        super(eventEngine, physicsEngine);
        this.gameEngine = gameEngine;
    }

    @Override
    protected Event createEvent(final EffectDTO data) {
        return new Event() {
            @Override
            public void process() {
                // The tank is looked up when the event runs, not when it is created.
                TankCommon common = gameEngine.getTankByTankId(data.getTankId()).getCommon();
                if (data.isVisible()) {
                    // When visible, id 2 calls fireStart and id 7 calls ammoExplode; any other id
                    // does nothing.
                    switch (data.getEffectId()) {
                        case 2 : common.fireStart(); break;
                        case 7 : common.ammoExplode(); break;
                    }
                } else {
                    // When not visible, only id 2 has an action, fireStop; id 7 and all others are
                    // ignored.
                    switch (data.getEffectId()) {
                        case 2 : common.fireStop(); break;
                    }
                }
            }
        };
    }

    @Override
    protected List<EffectDTO> getDataList(TankAsyncResponseDTO response) {
        return response.getEffects();
    }
}
