/*
 * Feeds each received TankData straight into the physics engine together with its end time. The
 * step count and start time are ignored, and reset does nothing because no state is kept here.
 */
package com.talbevan.tank.client.net.async.receivers;

import com.talbevan.tank.client.physics.PhysicsEngine;
import com.talbevan.tank.common.net.async.statesync.receivers.Receiver;
import com.talbevan.tank.common.net.bean.game.compressor.TankData;

public class TankDataReceiver implements Receiver<TankData> {
    private PhysicsEngine physicsEngine;

    public TankDataReceiver(PhysicsEngine physicsEngine) {
        this.physicsEngine = physicsEngine;
    }

    @Override
    public void receive(int steps, int endTime, int startTime, TankData dto) {
        physicsEngine.process(dto, endTime);
    }

    @Override
    public void reset(int endTime) {
    }
}
