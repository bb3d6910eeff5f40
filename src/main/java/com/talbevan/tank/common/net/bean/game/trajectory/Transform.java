/*
 * Pairs a position vector with a Quaternion rotation to move points and to compose, invert, blend
 * and take differences of poses. Most methods change this object or the passed vector in place.
 * set(TransformNetwork) and toNetwork convert to and from the network form, where the rotation is
 * sent as three Euler angles.
 */
package com.talbevan.tank.common.net.bean.game.trajectory;

import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Entity
@Protocol(version = ProtocolVersion.START)
public class Transform {

    /**
     * lerp passes temp_rot to slerp as scratch, and addmul fills temp_rot and temp_axis. All
     * Transforms share these instances, so whatever is left in them is overwritten by the next
     * call.
     */
    public static final transient Transform IDENTITY = new Transform();
    public static transient Vector3d temp_axis = new Vector3d();
    public static transient Quaternion temp_rot = new Quaternion();

    @Member(id = 1, type = Vector3d.class)
    public Vector3d pos = new Vector3d();
    @Member(id = 2, type = Quaternion.class)
    public Quaternion rot = new Quaternion();

    public Transform() {
    }

    public Transform(float x, float y, float z, float rx, float ry, float rz, float rw) {
        pos.set(x, y, z);
        rot.set(rx, ry, rz, rw);
    }

    public Transform(Vector3d pos, Quaternion rot) {
        this.pos.set(pos);
        this.rot.set(rot);
    }

    public Transform(float x, float y, float z) {
        pos.set(x, y, z);
    }

    public Transform(Vector3d pos) {
        this.pos.set(pos);
    }

    public Transform(TransformNetwork tn){
        set(tn);
    }

    @Override
    public Transform clone() {
        return new Transform(pos, rot);
    }

    public void reset() {
        set(IDENTITY);
    }

    public Vector3d getPos() {
        return pos;
    }

    /**
     * The constructors and set copy values, but setPos and setRot keep the caller's object.
     */
    public void setPos(Vector3d pos) {
        this.pos = pos;
    }

    public Quaternion getRot() {
        return rot;
    }

    public void setRot(Quaternion rot) {
        this.rot = rot;
    }

    public Quaternion getQuat(Quaternion out) {
        out.set(rot);
        return out;
    }

    /**
     * Positions blend linearly; for example, step 0.25 between x 0 and x 8 gives 2. Rotations go
     * through Quaternion.slerp.
     */
    public static Transform lerp(Transform dest, Transform t1, Transform t2, float step) {
        dest.pos.set(t1.pos).scale(1 - step);
        dest.pos.addm(t2.pos, step);
        Quaternion.slerp(dest.rot, temp_rot, t1.rot, t2.rot, step);
        return dest;
    }

    /**
     * Rotates first, then translates; invmul undoes the two steps in reverse order.
     */
    public Vector3d mul(Vector3d v) {
        rot.mul(v);
        v.add(pos);
        return v;
    }

    public Vector3d invmul(Vector3d v) {
        v.sub(pos);
        rot.invmul(v);
        return v;
    }

    public void getPosition(Vector3d pos) {
        pos.set(this.pos);
    }

    /**
     * Rotates this position by t.rot, adds t.pos, then right-multiplies this rotation by t.rot; t
     * is left unchanged.
     */
    public Transform mul(Transform t) {
        t.rot.mul(pos);
        pos.add(t.pos);
        rot.mul(t.rot);
        return this;
    }

    public Transform invert() {
        pos.invert();
        rot.invert();
        return this;
    }

    public Transform addmul(Transform trans2, float weight){
        return addmul(trans2, weight, 0);
    }

    /**
     * Handles the angle as Quaternion.addmul does, in the static scratch objects. When |w| is 1,
     * temp_rot keeps the unscaled normalized rotation and applies it. Sign 0, which the
     * two-argument overload passes, leaves the angle as toAxisAngle returns it.
     */
    public Transform addmul(Transform trans2, float weight, int sign) {
        Quaternion rotation = trans2.getQuat(temp_rot);
        rotation.normalize();
        if (Math.abs(rotation.getW()) < 1) {
            float angle = rotation.toAxisAngle(temp_axis);

            if (sign > 0) {
                if (angle < 0) {
                    angle = -angle;
                }
            }

            if (sign < 0) {
                if (angle > 0) {
                    angle = -angle;
                }
            }

            if (angle > (float) Math.PI) {
                angle -= 2 * (float) Math.PI;
            }

            angle *= weight;

            temp_rot.set(temp_axis, angle);
        }
        pos.addm(trans2.pos, weight);
        rot.mul(temp_rot);
        return this;
    }

    public boolean equals(Transform trans2, float eps) {
        return pos.equals(trans2.pos, eps) && rot.equals(trans2.rot, eps);
    }

    public Transform set(Transform t) {
        pos.set(t.pos);
        rot.set(t.rot);
        return this;
    }

    /**
     * Position difference is taken in world axes; rotation is inverse(t1.rot) * t2.rot,
     * normalized.
     */
    public void delta(Transform t1, Transform t2) {
        pos.set(t2.pos).sub(t1.pos);
        rot.set(t1.rot).invert().mul(t2.rot).normalize();
    }

    public Transform set(TransformNetwork tn){
        pos.set(tn.posX, tn.posY, tn.posZ);
        tn.decode(rot);
        return this;
    }

    /**
     * Returns a new TransformNetwork on each call, holding the position components and the angles
     * written by getEulerAngles.
     */
    public TransformNetwork toNetwork(){
        var tn = new TransformNetwork();
        Vector3d p = pos;
        tn.posX = p.x;
        tn.posY = p.y;
        tn.posZ = p.z;
        rot.getEulerAngles(tn);
        return tn;
    }

    @Override
    public String toString() {
        return "Transform{" +
                "pos=" + pos +
                ", rot=" + rot +
                '}';
    }
}
