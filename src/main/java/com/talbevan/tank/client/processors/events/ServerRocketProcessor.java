/*
 * Applies server rocket updates to rockets already known to the bomb engine. Each DTO either gives
 * a new quantized position or marks a rocket for removal. Call init with the world scale before
 * the first receive: until then the step fields are zero, and every decoded position collapses to
 * the origin.
 */
package com.talbevan.tank.client.processors.events;

import com.talbevan.ge.shoot.ServerRocket;
import com.talbevan.tank.client.ge.TankGameEngine;
import com.talbevan.tank.client.physics.PhysicsEngine;
import com.talbevan.tank.common.net.async.statesync.receivers.Receiver;
import com.talbevan.tank.common.net.bean.game.ServerRocketDTO;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;

public class ServerRocketProcessor implements Receiver<ServerRocketDTO> {
    private TankGameEngine gameEngine;
    private PhysicsEngine physicsEngine;

    private float stepX;
    private float stepY;
    private float stepZ;
    /**
     * Used as the divisor that maps the short range onto half of each world axis.
     */
    private final static int SIZE_OF_SHORT = Short.MAX_VALUE;

    public ServerRocketProcessor(PhysicsEngine physicsEngine, TankGameEngine gameEngine) {
        this.gameEngine = gameEngine;
        this.physicsEngine = physicsEngine;
    }

    /**
     * Each step is the world length of one quantized unit. For example, scale.x = 100 gives stepX
     * = 100 / 2 / 32767 ≈ 0.0015, so posX = 32767 decodes to 50. The full short range therefore
     * covers -scale/2 to +scale/2.
     */
    public void init(Vector3d scale) {
        stepX = scale.x / 2 / SIZE_OF_SHORT;
        stepY = scale.y / 2 / SIZE_OF_SHORT;
        stepZ = scale.z / 2 / SIZE_OF_SHORT;
    }

    @Override
    public void receive(int tick, int type, int count, ServerRocketDTO data) {
        // The sign of the id selects the action: a positive id is a position update, and zero or a
        // negative id is a removal of the rocket whose id is the negated value.
        if (data.getId() > 0) {
            ServerRocket rocket = gameEngine.getBombEngine().getRocket(data.getId());
            if (rocket != null) {
                // Converts the tick to simulation time by multiplying it by the physics step.
                // Unknown ids are ignored.
                rocket.insertPos(new Vector3d(data.getPosX() * stepX, data.getPosY() * stepY, data.getPosZ() * stepZ), physicsEngine.getStepTime() * tick, tick);
            }
        } else {
            ServerRocket rocket = gameEngine.getBombEngine().getRocket(-data.getId());
            if (rocket != null) {
                rocket.setRemoveTime(physicsEngine.getStepTime() * tick);
            }
        }
    }

    @Override
    public void reset(int endTick) {
    }
}
