package com.talbevan.ge.shoot;

import com.talbevan.tank.common.net.bean.game.physics.Vector2d;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;

/**
 * Receives aiming data for a target.
 */
public interface TargetObserver {
    void reset();
    void setShooterDirectionAngle(float shooterDirectionAngle);

    void setTargetAngle(float targetAngle);

    void setTargetPoint(Vector3d targetPoint);

    void setTargetVelocity(Vector2d targetVelocity);
}
