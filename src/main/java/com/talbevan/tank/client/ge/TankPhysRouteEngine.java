/*
 * Route engine that copies a physics body's pose into phys on each move call and also estimates
 * its speed. It adds up the distance moved times 3.6 and the elapsed body physics time. Once more
 * than half a second has built up, it writes their ratio to physVelocity.velocity and resets both
 * sums. setBody must precede the first move.
 */
package com.talbevan.tank.client.ge;

import com.talbevan.ge.gobj.route.PhysRouteEngine;
import com.talbevan.tank.client.physics.PhysObject;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.physics.Geom;

public class TankPhysRouteEngine extends PhysRouteEngine {

    private PhysObject body;
    private Vector3d prevPosition;
    private Vector3d tmp = new Vector3d();
    private float speed = 0;
    private float time = 0;
    private float prevPhysTime = 0;

    @Override
    public void move(float dt, long tm) {
        phys.pos.set(body.getPositionX(), body.getPositionY(), body.getPositionZ());
        phys.angles.set(Geom.deg2rad(body.getRotationX()), Geom.deg2rad(body.getRotationY()), Geom.deg2rad(body.getRotationZ()));

        tmp.set(phys.pos);

        // On the first call prevPosition is seeded with the current position, so the first
        // distance added is zero.
        if (prevPosition == null)
            prevPosition = new Vector3d(phys.pos);

        // Example: 6 units covered over 0.6 s of physics time gives speed 21.6, then 21.6 / 0.6 =
        // 36 as the velocity.
        speed += tmp.sub(prevPosition).length() * 3.6f;
        time += body.getPhysTime() - prevPhysTime;

        // Between updates physVelocity keeps its last value; the first one appears only after more
        // than 0.5 s of physics time.
        if (time > 0.5) {
            physVelocity.velocity = speed / time;
            speed = 0;
            time = 0;
        }

        prevPosition.set(phys.pos);

        prevPhysTime = body.getPhysTime();
    }

    public void setBody(PhysObject body) {
        this.body = body;
    }
}
