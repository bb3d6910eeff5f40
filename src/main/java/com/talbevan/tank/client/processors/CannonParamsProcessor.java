/*
 * When the event runs, applies cannon parameters from the server to the first cannon of the
 * player's ship: recharge time, turret and vertical turn speeds, and the spread range.
 */
package com.talbevan.tank.client.processors;

import com.talbevan.ge.GameEngine;
import com.talbevan.ge.shoot.Cannon;
import com.talbevan.tank.common.net.async.events.processing.Event;
import com.talbevan.tank.common.net.async.events.processing.EventEngine;
import com.talbevan.tank.common.net.async.statesync.receivers.MessageToEventMapper;
import com.talbevan.tank.common.net.bean.game.delta.CannonParamsMessageDTO;

public class CannonParamsProcessor extends MessageToEventMapper<CannonParamsMessageDTO>{

    private GameEngine engine;

    public CannonParamsProcessor(EventEngine eventEngine, GameEngine engine) {
        super(eventEngine);
        this.engine = engine;
    }

    @Override
    protected Event createEvent(final CannonParamsMessageDTO data) {
        return new Event() {
            @Override
            public void process() {
                Cannon cannon = engine.getActivity3D().getMyShip().getFirstCannon();
                // The message carries the recharge time divided by 10, so 35 becomes 350.
                cannon.setChargeTime(data.getCannonRechargeTimeDiv10()*10);
                cannon.setHorizontalAngleVelocity(data.getTowerRotationSpeed());
                cannon.setVerticalAngleVelocity(data.getCannonVerticalSpeed());
                // Both spread limits come from the same message, so min and max are always set
                // together.
                cannon.setMinSpreadAngle(data.getCannonSpreadMin());
                cannon.setMaxSpreadAngle(data.getCannonSpreadMax());
            }
        };
    }
}
