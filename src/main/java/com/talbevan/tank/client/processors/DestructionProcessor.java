/*
 * Turns destruction messages into events that pass the object name, hit point and start time to
 * the destruction engine.
 */
package com.talbevan.tank.client.processors;

import com.talbevan.tank.client.physics.destruction.DestructionEngine;
import com.talbevan.tank.common.net.async.events.processing.Event;
import com.talbevan.tank.common.net.async.events.processing.EventEngine;
import com.talbevan.tank.common.net.async.statesync.receivers.MessageToEventMapper;
import com.talbevan.tank.common.net.bean.game.DestructionDTO;

public class DestructionProcessor extends  MessageToEventMapper<DestructionDTO> {

    private DestructionEngine destructionEngine;

    public DestructionProcessor(EventEngine eventEngine, DestructionEngine destructionEngine) {
        super(eventEngine);
        this.destructionEngine = destructionEngine;
    }

    @Override
    protected Event createEvent(final DestructionDTO data) {
        return new Event() {
            @Override
            public void process() {
                // The start time lets the engine show destructions older than MAX_DESTRUCT_DELAY
                // directly in their final state.
                destructionEngine.destroy(data.getName(), data.getContact(), getStartTime());
            }
        };
    }
}
