/*
 * Route engine whose pose mirrors a physics body. move ignores dt and tm and copies the body's
 * position, and its rotation converted from degrees to radians, into phys. getAngle returns the z
 * rotation. setBody must be called before the first move, or move throws NullPointerException.
 */
package com.talbevan.tank.client.ge;

import com.talbevan.ge.gobj.route.GraphRouteEngine;
import com.talbevan.tank.client.physics.PhysObject;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.physics.Geom;

public class TankGraphRouteEngine extends GraphRouteEngine {

    private PhysObject body;

    @Override
    public float getAngle() {
        return phys.angles.z;
    }

    @Override
    public Vector3d getPosition() {
        return phys.pos;
    }

    @Override
    public void move(float dt, long tm) {
        phys.pos.set(body.getPositionX(), body.getPositionY(), body.getPositionZ());
        phys.angles.set(Geom.deg2rad(body.getRotationX()), Geom.deg2rad(body.getRotationY()), Geom.deg2rad(body.getRotationZ()));
    }

    public void setBody(PhysObject body) {
        this.body = body;
    }
}
