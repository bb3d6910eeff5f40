/*
 * Turns each glare message into an event that triggers one glare on the camera indicators; the
 * message content is not read.
 */
package com.talbevan.tank.client.processors;

import com.talbevan.tank.client.gui.CameraIndicators;
import com.talbevan.tank.common.net.async.events.processing.Event;
import com.talbevan.tank.common.net.async.events.processing.EventEngine;
import com.talbevan.tank.common.net.async.statesync.receivers.MessageToEventMapper;
import com.talbevan.tank.common.net.bean.game.delta.GlareMessageDTO;

public class GlareProcessor extends MessageToEventMapper<GlareMessageDTO> {

    private CameraIndicators cameraIndicators;

    public GlareProcessor(EventEngine eventEngine, CameraIndicators cameraIndicators) {
        super(eventEngine);
        this.cameraIndicators = cameraIndicators;
    }

    @Override
    protected Event createEvent(GlareMessageDTO data) {
        return new Event() {
            @Override
            public void process() {
                // This runs once per message, so repeated messages give repeated glares.
                cameraIndicators.glare();
            }
        };
    }
}
