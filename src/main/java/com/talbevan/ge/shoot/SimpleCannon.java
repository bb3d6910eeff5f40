/*
 * Cannon that aims straight at its target with no spread and treats local and world coordinates as
 * identical. fire can freeze a copy of the target point; it then resets the volley counters and
 * fires the first shell. Each shoot call asks the shell producer for a shell and passes any
 * non-null result to the shell consumer. A frozen target is released once the number of shells
 * shot reaches count.
 */
package com.talbevan.ge.shoot;

import com.talbevan.ge.gobj.ArmedMovingObject;
import com.talbevan.tank.client.shoot.TankCannon;
import com.talbevan.tank.common.net.bean.game.CannonType;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;

public class SimpleCannon extends Cannon {
    private Cannon originalCannon;

    public SimpleCannon(int id, ArmedMovingObject shooter, CannonType cannonType) {
        super(id, shooter, cannonType);
    }

    @Override
    public synchronized void fire(boolean fix, long time) {
        if (fix) {
            // Copies the target so later setTargetPoint calls do not move the aim of this volley.
            this.fixedTargetPoint = targetPoint.clone();
        } else {
            this.fixedTargetPoint = null;
        }

        volleyId++;
        shotId = 0;
        shotShells = 0;

        shoot(time);
        // Overwrites the fireRate added inside shoot, so the next shot is timed from the time
        // passed in.
        lastShotTime = time;
    }

    @Override
    protected void shoot(long gameTime) {
        lastShotTime += fireRate;
        shotShells++;
        Vector3d startPoint = getStartPoint(tmpShootPosition);
        // The velocity aims at the real target point after spread, which here returns the point
        // itself; the cast requires originalCannon to be null or a TankCannon.
        Shell bomb = shellProducer.produce(startPoint, targetPoint, getShellVelocity(startPoint,
                spread(startPoint, getRealTargetPoint(), tmpVec)),
                this, shotShells, false, getG(), (TankCannon) originalCannon);
        if (bomb != null) {
            shellConsumer.addShell(bomb);
        }
        shotId++;
        // Example: with count 1, the first shot brings shotShells to 1 and the frozen target is
        // cleared at once.
        if (fixedTargetPoint != null && shotShells == count) {
            fixedTargetPoint = null;
        }
    }

    @Override
    protected void sight(long time, float delta) {
        realTargetPoint = getCurrentTargetPoint();
    }

    public Cannon getOriginalCannon() {
        return originalCannon;
    }

    @Override
    public Vector3d localToWorldPos(Vector3d pos) {
        return pos.clone();
    }


    @Override
    public Vector3d localToWorldPos(Vector3d local, Vector3d world) {
        return world.set(local);
    }

    public void setOriginalCannon(Cannon originalCannon) {
        this.originalCannon = originalCannon;
    }

    @Override
    protected Vector3d spread(Vector3d from, Vector3d to, Vector3d result) {
        return result.set(to);
    }

    @Override
    public synchronized void setTargetPoint(Vector3d targetPoint, boolean local) {
        this.targetPoint.set(targetPoint);
        // Local targets refresh realTargetPoint immediately; this class's sight ignores the time
        // and delta arguments.
        if (local) sight(0, 10000000);
    }
}
