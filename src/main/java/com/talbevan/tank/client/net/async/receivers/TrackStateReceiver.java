/*
 * Maps track switch messages to events that swap between an intact and a damaged model of one
 * named track on a tank body. Each model name is built by putting a fixed prefix in front of the
 * track name. A break also hands the damaged model to the game engine.
 */
package com.talbevan.tank.client.net.async.receivers;

import com.talbevan.tank.client.ge.TankCommon;
import com.talbevan.tank.client.ge.TankGameEngine;
import com.talbevan.tank.client.physics.PhysObject;
import com.talbevan.tank.common.net.async.events.processing.Event;
import com.talbevan.tank.common.net.async.events.processing.EventEngine;
import com.talbevan.tank.common.net.async.statesync.receivers.MessageToEventMapper;
import com.talbevan.tank.common.net.bean.game.delta.SwitchStateMessageDTO;

public class TrackStateReceiver extends MessageToEventMapper<SwitchStateMessageDTO> {
    private static final String MAIN_MODEL_PREFIX = "g_";
    private static final String DAMAGED_MODEL_PREFIX = "b_";

    private TankGameEngine engine;
    private String trackModelName;
    private TankCommon common;

    public TrackStateReceiver(EventEngine eventEngine, String trackModelName, TankCommon common, TankGameEngine engine) {
        super(eventEngine);
        this.trackModelName = trackModelName;
        this.common = common;
        this.engine = engine;
    }

    /**
     * Looks the object up on the tank body and sets its visibility only if it is found. The
     * result, which may be null, is returned so the caller can use the object it found.
     */
    private PhysObject setVisible(String name, boolean visible) {
        PhysObject po = common.getBody().findObject(name);
        if (po != null) {
            po.setVisible(visible);
        }
        return po;
    }

    @Override
    protected Event createEvent(final SwitchStateMessageDTO data) {
        return new Event() {
            @Override
            public void process() {
                // True means the track is intact. For a track named "left", true shows "g_left"
                // and hides "b_left", and false does the opposite.
                if (data.isValue()) {
                    setVisible(MAIN_MODEL_PREFIX + trackModelName, true);
                    setVisible(DAMAGED_MODEL_PREFIX + trackModelName, false);
                } else {
                    setVisible(MAIN_MODEL_PREFIX + trackModelName, false);
                    PhysObject trackObject = setVisible(DAMAGED_MODEL_PREFIX + trackModelName, true);
                    // trackObject is null when the damaged model is missing, and it is passed to
                    // onTrackBreak unchanged.
                    engine.onTrackBreak(trackObject);
                }
            }
        };
    }
}
