/*
 * Turns each black-label entry of a response into a scheduled event that tells the game engine to
 * kill the labelled tank and credits the aggressor.
 */
package com.talbevan.tank.client.processors;

import com.talbevan.tank.client.ge.TankGameEngine;
import com.talbevan.tank.client.physics.PhysicsEngine;
import com.talbevan.tank.client.processors.events.Event;
import com.talbevan.tank.client.processors.events.EventEngine;
import com.talbevan.tank.common.net.bean.game.BlackLabelDTO_V22;
import com.talbevan.tank.common.net.bean.game.TankAsyncResponseDTO;

import java.util.List;

public class BlackLabelProcessor extends AsyncEventProcessor<BlackLabelDTO_V22, TankAsyncResponseDTO> {

    private TankGameEngine gameEngine;


    public BlackLabelProcessor(EventEngine eventEngine, PhysicsEngine physicsEngine, TankGameEngine gameEngine) {
        super(eventEngine, physicsEngine);
        this.gameEngine = gameEngine;
    }

    @Override
    protected List<BlackLabelDTO_V22> getDataList(TankAsyncResponseDTO response) {
        // The list passes through a raw List cast, so every element must actually be a
        // BlackLabelDTO_V22; a different element fails when it is processed.
        return (List) response.getBlackLabels();
    }

    @Override
    protected Event createEvent(BlackLabelDTO_V22 data) {
        // Both ids are copied when the event is built, so the event runs with the values received.
        final byte tankId = data.getTankId();
        final byte aggressorId = data.getAggressorID();
        return new Event() {

            @Override
            public void process() {
                gameEngine.kill(tankId, aggressorId);
            }
        };
    }
}
