/*
 * Passes each received Trajectory and its end time to the physics engine's process method. The
 * step count and start time are not used, and reset has no state to clear.
 */
package com.talbevan.tank.client.net.async.receivers;

import com.talbevan.tank.client.physics.PhysicsEngine;
import com.talbevan.tank.common.net.async.statesync.receivers.Receiver;
import com.talbevan.tank.common.net.bean.game.trajectory.Trajectory;

public class TrajectoryReceiver implements Receiver<Trajectory> {
    private PhysicsEngine physicsEngine;

    public TrajectoryReceiver(PhysicsEngine physicsEngine) {
        this.physicsEngine = physicsEngine;
    }

    @Override
    public void receive(int steps, int endTime, int startTime, Trajectory dto) {
        physicsEngine.process(dto, endTime);
    }

    @Override
    public void reset(int endTime) {
    }
}
