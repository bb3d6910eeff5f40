/*
 * Composite CannonSight that lets one object stand in for several sights. Sights registered with
 * add receive the forwarded reset, target, angle, velocity and visibility calls, and clear drops
 * them all.
 */
package com.talbevan.ge.shoot;

import com.talbevan.tank.common.net.bean.game.physics.Vector2d;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;

import java.util.ArrayList;
import java.util.List;

public class CannonSightContainer implements CannonSight {
    /**
     * Registration order matters: the forwarding loops walk this list from the end, so the last
     * sight added is called first, and a sight added twice receives each call twice.
     */
    private List<CannonSight> cannons = new ArrayList<CannonSight>();

    public void add(CannonSight cannon) {
        cannons.add(cannon);
    }

    /**
     * Leaves the container empty, after which forwarded calls reach no sight.
     */
    public void clear() {
        cannons.clear();
    }

    @Override
    public void reset() {
        for (int i = cannons.size() - 1; i >= 0; i--) {
            cannons.get(i).reset();
        }
    }

    @Override
    public void setOpticalSightVisible(boolean visible) {
        for (int i = cannons.size() - 1; i >= 0; i--) {
            cannons.get(i).setOpticalSightVisible(visible);
        }
    }

    @Override
    public void setShooterDirectionAngle(float dir) {
        for (int i = cannons.size() - 1; i >= 0; i--) {
            cannons.get(i).setShooterDirectionAngle(dir);
        }
    }

    @Override
    public void setTargetAngle(float angle) {
        for (int i = cannons.size() - 1; i >= 0; i--) {
            cannons.get(i).setTargetAngle(angle);
        }
    }

    @Override
    public void setTargetPoint(Vector3d point) {
        // Every sight receives the same point reference.
        for (int i = cannons.size() - 1; i >= 0; i--) {
            cannons.get(i).setTargetPoint(point);
        }
    }

    @Override
    public void setTargetVelocity(Vector2d velocity) {
        for (int i = cannons.size() - 1; i >= 0; i--) {
            cannons.get(i).setTargetVelocity(velocity);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        for (int i = cannons.size() - 1; i >= 0; i--) {
            cannons.get(i).setVisible(visible);
        }
    }

    @Override
    public void setTrajectoryVisible(boolean visible) {
    }
}
