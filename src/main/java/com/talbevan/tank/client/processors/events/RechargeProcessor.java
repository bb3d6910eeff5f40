/*
 * Turns a received recharge message into an event for the event engine, and that event hands the
 * message's count to the tank cannon. The base mapper decides when createEvent is called and when
 * the event runs. Only the cannon field is used; the common reference is stored but not read here.
 */
package com.talbevan.tank.client.processors.events;

import com.talbevan.tank.client.ge.TankCommon;
import com.talbevan.tank.client.shoot.TankCannon;
import com.talbevan.tank.common.net.async.events.processing.Event;
import com.talbevan.tank.common.net.async.events.processing.EventEngine;
import com.talbevan.tank.common.net.async.statesync.receivers.MessageToEventMapper;
import com.talbevan.tank.common.net.bean.game.delta.RechargeMessageDTO;

public class RechargeProcessor extends MessageToEventMapper<RechargeMessageDTO> {
    private TankCommon common;
    private TankCannon cannon;

    public RechargeProcessor(EventEngine eventEngine, TankCommon common, TankCannon cannon) {
        super(eventEngine);
        this.common = common;
        this.cannon = cannon;
    }

    @Override
    protected Event createEvent(final RechargeMessageDTO data) {
        // The anonymous event keeps the message itself, so the count is read when process runs
        // rather than when the event is created.
        return new Event() {
            @Override
            public void process() {
                cannon.onRecharge(data.getCount());
            }
        };
    }
}
