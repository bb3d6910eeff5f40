/*
 * Schedules life-state changes for tanks. Each entry either resurrects its tank or kills it and
 * credits the aggressor, depending on its alive flag. The list is read from a V23 response.
 */
package com.talbevan.tank.client.processors;

import com.talbevan.tank.client.ge.TankGameEngine;
import com.talbevan.tank.client.physics.PhysicsEngine;
import com.talbevan.tank.client.processors.events.Event;
import com.talbevan.tank.client.processors.events.EventEngine;
import com.talbevan.tank.common.net.bean.game.DestinyStateDTO;
import com.talbevan.tank.common.net.bean.game.TankAsyncResponseDTO;
import com.talbevan.tank.common.net.bean.game.TankAsyncResponseDTO_V23;

import java.util.List;

public class DestinyStateProcessor extends AsyncEventProcessor<DestinyStateDTO, TankAsyncResponseDTO> {

    private TankGameEngine gameEngine;

    public DestinyStateProcessor(EventEngine eventEngine, PhysicsEngine physicsEngine, TankGameEngine gameEngine) {
        super(eventEngine, physicsEngine);
        this.gameEngine = gameEngine;
    }

    @Override
    protected List<DestinyStateDTO> getDataList(TankAsyncResponseDTO response) {
        // The response must be a TankAsyncResponseDTO_V23, or the cast throws ClassCastException.
        return ((TankAsyncResponseDTO_V23)response).getDestinyStates();
    }

    @Override
    protected Event createEvent(final DestinyStateDTO data) {
        return new Event() {
            @Override
            public void process() {
                // Alive resurrects the tank; otherwise it is killed and the aggressor id is passed
                // along.
                if (data.isAlive()) {
                    gameEngine.resurrect(data.getTankId());
                } else {
                    gameEngine.kill(data.getTankId(), data.getAggressorId());
                }
            }
        };
    }
}
