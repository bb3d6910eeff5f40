/*
 * Handles hit messages for one tank through an event. For a tank the player does not control, it
 * records the hit and whether the player's own ship caused it. For the controlled tank, it
 * refreshes the battle info health display and shows the damage amount.
 */
package com.talbevan.tank.client.net.async.receivers;

import com.talbevan.ge.gobj.MovingObject;
import com.talbevan.piratesfight.client.Activity3D;
import com.talbevan.tank.client.gui.TankUpBattleInfo;
import com.talbevan.tank.common.net.async.events.processing.Event;
import com.talbevan.tank.common.net.async.events.processing.EventEngine;
import com.talbevan.tank.common.net.async.statesync.receivers.MessageToEventMapper;
import com.talbevan.tank.common.net.bean.game.delta.HitMessageDTO;

public class HitReceiver extends MessageToEventMapper<HitMessageDTO> {
    private Activity3D activity3D;
    private MovingObject tank;
    private TankUpBattleInfo upBattleInfo;

    public HitReceiver(Activity3D activity3D, EventEngine eventEngine, MovingObject tank, TankUpBattleInfo upBattleInfo) {
        super(eventEngine);
        this.activity3D = activity3D;
        this.tank = tank;
        this.upBattleInfo = upBattleInfo;
    }

    @Override
    protected Event createEvent(final HitMessageDTO data) {
        return new Event() {
            @Override
            public void process() {
                // The two checks cover the opposite cases of isControllable. The aggressor flag
                // compares the message's aggressor id with the own ship's id; for example,
                // aggressor 42 with own ship 42 gives true.
                if (!tank.isControllable()) {
                    tank.addHit(data.getHit(), data.getAggressorId() == activity3D.getMyShip().getId());
                }
                if (tank.isControllable()) {
                    upBattleInfo.updateHealth(tank);
                    upBattleInfo.setDamage(data.getHit());
                }
            }
        };
    }
}
