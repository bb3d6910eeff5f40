/*
 * Shell whose path follows positions supplied in numbered steps rather than local physics.
 * insertPos records each new sample in a trajectory. move samples that trajectory at the current
 * time, updates prevPos, curPos and the model, and fires onStart on the first successful move. It
 * stops the shell once the removal time has passed.
 */
package com.talbevan.ge.shoot;

import com.rensabex.core.Scene;
import com.talbevan.tank.client.physics.Trajectory;
import com.talbevan.tank.client.shoot.TankShell;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.shoot.CannonBallType;

public class ServerRocket extends TankShell {

    protected boolean active = false;
    private boolean firstStart = false;
    protected Trajectory<Vector3d> trajetory;
    private float removeTime = -1;
    private boolean alive = true;
    private int lastStep = -1;

    public ServerRocket(Scene world, float cannonPower, Vector3d initPos, Vector3d initVel, CannonBallType cannonBallType) {
        super(world, cannonPower, initPos, initVel, cannonBallType);
        trajetory = new Trajectory<Vector3d>() {
            @Override
            protected Vector3d createNew() {
                return new Vector3d();
            }

            @Override
            protected void lerp(Vector3d v, Vector3d prev, Vector3d cur, float dt) {
                v.lerp(prev, cur, dt);
            }

            @Override
            protected void set(Vector3d cur, Vector3d value) {
                cur.set(value);
            }
        };
        trajetory.setAllowExtrapolation(true);
    }

    public synchronized void insertPos(Vector3d pos, float timestamp, int step) {
        // Only strictly newer steps are kept: steps 3, 5, 4 keep 3 and 5 and drop 4, and a
        // repeated step is dropped too.
        if (step > this.lastStep) {
            this.lastStep =step;
            // The first sample while inactive clears old points and arms onStart for the next
            // successful move.
            if (!active) {
                trajetory.clear();
                firstStart = true;
            }
            active = true;
            trajetory.add(pos, timestamp);
        }
    }

    @Override
    public boolean isAlive() {
        return alive && super.isAlive();
    }

    @Override
    public synchronized boolean move(float timeK, float curTime) {
        // A positive removeTime stops the shell one time unit after it: setRemoveTime(10) stops it
        // on the first move with curTime above 11. Zero or the default -1 never trigger this.
        if (removeTime > 0 && curTime > (removeTime + 1)) {
            stop();
            return true;
        }

        if (!active) {
            return true;
        }

        if (trajetory.move(curTime, curTime > removeTime)) {
            if (firstStart) {
                onStart();
                firstStart  = false;
            }
            prevPos.set(curPos);
            curPos.set(trajetory.getCurrent());
            updateModelPos();
            return true;
        }

        return false;

    }

    public void setRemoveTime(float time) {
        this.removeTime = time;
    }

    public void stop() {
        onFinish(false);
        alive = false;
    }
}
