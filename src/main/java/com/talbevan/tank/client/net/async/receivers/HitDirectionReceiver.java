/*
 * Feeds each hit-direction message to the enemy hit detector as an event carrying the aggressor id
 * and an angle. The angle arrives in an encoded form and is converted to a float by
 * FloatUtils.toFloat before use.
 */
package com.talbevan.tank.client.net.async.receivers;

import com.talbevan.piratesfight.client.gui.EnemyHitDetector;
import com.talbevan.tank.common.net.async.events.processing.Event;
import com.talbevan.tank.common.net.async.events.processing.EventEngine;
import com.talbevan.tank.common.net.async.statesync.receivers.MessageToEventMapper;
import com.talbevan.tank.common.net.bean.game.compressor.FloatUtils;
import com.talbevan.tank.common.net.bean.game.delta.HitDirectionDTO;

public class HitDirectionReceiver extends MessageToEventMapper<HitDirectionDTO> {
    private EnemyHitDetector enemyHitDetector;

    public HitDirectionReceiver(EventEngine eventEngine, EnemyHitDetector enemyHitDetector) {
        super(eventEngine);
        this.enemyHitDetector = enemyHitDetector;
    }

    @Override
    protected Event createEvent(final HitDirectionDTO data) {
        return new Event() {
            @Override
            public void process() {
                // Each message adds one hit; nothing here merges or deduplicates hits from the
                // same aggressor.
                enemyHitDetector.addHit(data.getAggressorId(), FloatUtils.toFloat(data.getAngle()));
            }
        };
    }
}
