/*
 * Schedules hit events that take damage off the target tank. Non-controllable targets also record
 * the hit, and the battle info panel is updated when the target is controllable.
 */
package com.talbevan.tank.client.processors;

import com.talbevan.ge.gobj.MovingObject;
import com.talbevan.tank.client.ge.TankGameEngine;
import com.talbevan.tank.client.gui.TankUpBattleInfo;
import com.talbevan.tank.client.physics.PhysicsEngine;
import com.talbevan.tank.client.processors.events.Event;
import com.talbevan.tank.client.processors.events.EventEngine;
import com.talbevan.tank.common.net.bean.game.HitDTO;
import com.talbevan.tank.common.net.bean.game.TankAsyncResponseDTO;

import java.util.List;

public class HitProcessor extends AsyncEventProcessor<HitDTO, TankAsyncResponseDTO> {

    private TankGameEngine engine;
    private TankUpBattleInfo upBattleInfo;

    public HitProcessor(EventEngine eventEngine, PhysicsEngine physicsEngine, TankGameEngine engine, TankUpBattleInfo upBattleInfo) {
        super(eventEngine, physicsEngine);
        this.engine = engine;
        this.upBattleInfo = upBattleInfo;
    }

    /**
     * Only clusters created after this call start from the given step.
     */
    public void setLastProcessedStep(int lastProcessedStep) {
        initLastStep(lastProcessedStep);
    }

    @Override
    protected Event createEvent(final HitDTO data) {
        return new Event() {
            @Override
            public void process() {
                MovingObject aggressor = (MovingObject)engine.getTankByTankId(data.getAggressorId());
                MovingObject target = (MovingObject)engine.getTankByTankId(data.getTargetId());
                int damage = data.getDamage();
                // Non-controllable targets log the hit along with whether the aggressor is the
                // local ship.
                if (!target.isControllable()) {
                    target.addHit(damage, aggressor.isMyShip());
                }
                // Health drops for every target, controllable or not.
                target.decHealth(damage);
                // For a controllable target, the panel shows its new health and the damage just
                // taken.
                if (target.isControllable()) {
                    upBattleInfo.updateHealth(target);
                    upBattleInfo.setDamage(damage);
                }
            }
        };
    }

    @Override
    protected List<HitDTO> getDataList(TankAsyncResponseDTO response) {
        return response.getHits();
    }
}
