/*
 * Models a projectile path: x and y move linearly from p at velocity v, while z also loses
 * (g/2)*t^2. Positions are computed directly from t, either into a new vector or into a caller's
 * vector.
 */
package com.talbevan.ge.phys;

import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.physics.Trig;

public class Parabola {

    private Vector3d WATER_PLANE_NORMAL = Vector3d.ORT_Z;
    public Vector3d v = new Vector3d();
    public Vector3d p = new Vector3d();
    public float g;

    //temp vars
    private Vector3d tmpVelocity = new Vector3d();

    public float getFlyTime(final float distance) {
        float s, t, t_1, discr, t_2;
        // tmpVelocity is scratch space shared by calls on this instance. When t equals v.z, t_2 is
        // the later root of getZ(t) = 0: v.z 10, g 10 and p.z 0 give 2. t_1 is the time needed to
        // cover distance at speed s, and the earlier of the two is returned.
        s = tmpVelocity.set(v).cross(WATER_PLANE_NORMAL).length();
        t = tmpVelocity.set(v).dot(WATER_PLANE_NORMAL);
        discr = t*t + 2*g*p.z;
        t_2 = (t + Trig.sqrtf(discr)) / g;
        t_1 = distance / s;
        return Math.min(t_2, t_1);
    }

    public float getG() {
        return g;
    }

    public Vector3d getP() {
        return p;
    }

    public Vector3d getV() {
        return v;
    }

    public float getX(float t) {
        return t*v.x + p.x;
    }

    public float getY(float t) {
        return t*v.y + p.y;
    }

    public float getZ(float t) {
        return t*v.z - (g/2f)*t*t + p.z;
    }

    public Vector3d point(float t) {
        return new Vector3d(t*v.x + p.x, t*v.y + p.y, t*v.z - (g/2f)*t*t + p.z);
    }


    public void setG(float g) {
        this.g = g;
    }

    public void setP(Vector3d p) {
        this.p.set(p);
    }

    public void setV(Vector3d v) {
        this.v.set(v);
    }

    /**
     * Ensures no creation of Vector3d instance
     * @param t time instant
     * @param out Vector3d instance to store the value in
     * @return parabola location at the specified time
     */
    public Vector3d point(float t, Vector3d out) {
        return out.set(t*v.x + p.x, t*v.y + p.y, t*v.z - (g/2f)*t*t + p.z);
    }
}
