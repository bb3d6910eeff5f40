package com.talbevan.tank.common.net.bean.game.physics;

import com.rensabex.stdtypes.vec3;
import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;
import com.talbevan.tank.common.physics.ITrig;
import com.talbevan.tank.common.physics.TrigStandart;

import java.io.Serializable;

@Protocol(version = ProtocolVersion.START)

@Entity
public class Vector3d implements Serializable
{

    /**
     * Static fields are never serialized, so transient here has no effect on the wire format.
     */
    public static transient ITrig trig = new TrigStandart();

    /**
     * Shared constant instances. Mutating calls on them alter every user, so copy them before
     * changing anything.
     */
    public static final transient Vector3d NULL = new Vector3d(0f, 0f, 0f);
    public static final transient Vector3d ORT_X = new Vector3d(1f, 0f, 0f);
    public static final transient Vector3d ORT_Y = new Vector3d(0f, 1f, 0f);
    public static final transient Vector3d ORT_Z = new Vector3d(0f, 0f, 1f);

    /**
     * The member ids define the serialized layout shared with the other side of the protocol, so
     * they must stay stable.
     */
    @Member(type = float.class, id = 1)
    public float x;

    @Member(type = float.class, id = 2)
    public float y;

    @Member(type = float.class, id = 3)
    public float z;

    public Vector3d() {}

    public Vector3d(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
    /**
     * Copies x and y from the 2D vector and uses f as z.
     */
    public Vector3d(Vector2d vector2d, float f)
    {
        set(vector2d.x, vector2d.y, f);
    }

    /**
     * z is set to 0.
     */
    public Vector3d(Vector2d vector2d)
    {
        set(vector2d.x, vector2d.y, 0f);
    }

    public Vector3d(Vector3d vector3d)
    {
        set(vector3d);
    }

    public Vector3d(vec3 vec) {
        set(vec.x, vec.y, vec.z);
    }

    public Vector3d add(Vector3d vector3d)
    {
        x += vector3d.x;
        y += vector3d.y;
        z += vector3d.z;
        return this;
    }

    /**
     * The 2D overloads of add, sub and set touch only x and y and leave z unchanged.
     */
    public Vector3d add(Vector2d vector2d)
    {
        x += vector2d.x;
        y += vector2d.y;
        return this;
    }

    public Vector3d add(float f, float f1)
    {
        x += f;
        y += f1;
        return this;
    }

    public Vector3d add(float f, float f1, float f2)
    {
        x += f;
        y += f1;
        z += f2;
        return this;
    }

    public Vector3d addm(Vector3d vector3d, float f)
    {
        x += vector3d.x * f;
        y += vector3d.y * f;
        z += vector3d.z * f;
        return this;
    }

    /**
     * Only the named pair of components changes. The third component keeps its value.
     */
    public Vector3d addYZ(Vector3d vector3d) {
        y += vector3d.y;
        z += vector3d.z;
        return this;
    }

    public Vector3d addXY(Vector3d vector3d) {
        x += vector3d.x;
        y += vector3d.y;
        return this;
    }

    public Vector3d addZX(Vector3d b) {
        z += b.z;
        x += b.x;
        return this;
    }

    public Vector3d clamp(float f, float f1)
    {
        float f2 = length();
        if(f2 > f1)
            scale(f1 / f2);
        if(f2 < f)
            scale(f / f2);
        return this;
    }

    /**
     * Works like clamp but measures and scales only the XY projection, so z is kept.
     */
    public Vector3d clampXY(float f, float f1)
    {
        float f2 = lengthXY();
        if(f2 > f1)
            scaleXY(f1 / f2);
        if(f2 < f)
            scaleXY(f / f2);
        return this;
    }

    @Override
    public Vector3d clone() {
        return new Vector3d(this);
    }

    /**
     * Replaces this with this × vector3d. All three arguments are computed before set runs, so the
     * old components are used throughout.
     */
    public Vector3d cross(Vector3d vector3d)
    {
        return set(y * vector3d.z - z * vector3d.y, z * vector3d.x - x * vector3d.z, x * vector3d.y - y * vector3d.x);
    }

    public float distTo(Vector3d vector3d) {
        return trig.sqrtf(sqrDistTo(vector3d));
    }

    public float dot(Vector3d vector3d)
    {
        return x * vector3d.x + y * vector3d.y + z * vector3d.z;
    }

    /**
     * Per-component tolerance, inclusive. (0,0,0) versus (0.1,0,0) with f=0.1 is true.
     */
    public boolean equals(Vector3d vector3d, float f)
    {
        return Math.abs(x - vector3d.x) <= f && Math.abs(y - vector3d.y) <= f && Math.abs(z - vector3d.z) <= f;
    }

    public boolean equals(float f, float f1, float f2, float f3)
    {
        return Math.abs(x - f) <= f3 && Math.abs(y - f1) <= f3 && Math.abs(z - f2) <= f3;
    }

    /**
     * The angle between the two vectors, in [0, pi] radians.
     */
    public float getAngle(Vector3d vector3d) {
        final float len = length() * vector3d.length();
        if(len == 0f)
            return 0f;
        final float v = Math.max(-1f, Math.min(1f, dot(vector3d) / len));
        return (float) Math.acos(v);
    }

    public float getX()
    {
        return x;
    }

    public Vector2d getXY()
    {
        return new Vector2d(x, y);
    }

    public float getXYAngle(float f, float f1)
    {
        return (float)Math.atan2(f1 - y, f - x);
    }

    public float getXYAngle()
    {
        return (float)Math.atan2(y, x);
    }

    public float getXYAngle(Vector3d vector3d)
    {
        return (float)Math.atan2(vector3d.y - y, vector3d.x - x);
    }

    public float getXYDist(Vector3d vector3d)
    {
        float f = x - vector3d.x;
        float f2 = y - vector3d.y;
        return trig.sqrtf(f2 * f2 + f * f);
    }

    public float getXYDist(Vector2d vector2d)
    {
        float f = x - vector2d.x;
        float f2 = y - vector2d.y;
        return trig.sqrtf(f2 * f2 + f * f);
    }

    public float getXZDist(Vector3d vector3d)
    {
        float f = x - vector3d.x;
        float f2 = z - vector3d.z;
        return trig.sqrtf(f2 * f2 + f * f);
    }

    public float getY()
    {
        return y;
    }

    /**
     * Elevation above the XY plane, in [-pi/2, pi/2]. (1,0,1) gives pi/4.
     */
    public float getYAngle()
    {
        return (float)Math.atan2(z, lengthXY());
    }

    public float getYZDist(Vector3d vector3d)
    {
        float f = y - vector3d.y;
        float f2 = z - vector3d.z;
        return trig.sqrtf(f2 * f2 + f * f);
    }

    public float getZ()
    {
        return z;
    }

    public Vector3d invert()
    {
        x = -x;
        y = -y;
        z = -z;
        return this;
    }

    public Vector3d invertX() {
        x = -x;
        return this;
    }

    public Vector3d invertY() {
        y = -y;
        return this;
    }

    public Vector3d invertZ() {
        z = -z;
        return this;
    }

    /**
     * True only when every component is finite.
     */
    public boolean isNormal() {
        return !Float.isInfinite(x) && !Float.isNaN(x)
                && !Float.isInfinite(y) && !Float.isNaN(y)
                && !Float.isInfinite(z) && !Float.isNaN(z);
    }

    public float length()
    {
        return trig.sqrtf(x * x + y * y + z * z);
    }

    public float lengthSqr() {
        return x * x + y * y + z * z;
    }

    public float lengthXY()
    {
        return trig.sqrtf(x * x + y * y);
    }

    /**
     * Overwrites this with the interpolation of v0 and v1. This vector's own values are not used.
     */
    public Vector3d lerp(Vector3d v0, Vector3d v1, float q) {
        x = v0.x * (1 - q) + v1.x * q;
        y = v0.y * (1 - q) + v1.y * q;
        z = v0.z * (1 - q) + v1.z * q;
        return this;
    }

    /**
     * Componentwise maximum, applied in place.
     */
    public void max(Vector3d vector3d)
    {
        if(vector3d.x > x)
            x = vector3d.x;
        if(vector3d.y > y)
            y = vector3d.y;
        if(vector3d.z > z)
            z = vector3d.z;
    }

    /**
     * Componentwise minimum, applied in place.
     */
    public void min(Vector3d b)
    {
        if(b.x < x)
            x = b.x;
        if(b.y < y)
            y = b.y;
        if(b.z < z)
            z = b.z;
    }

    /**
     * Returns a new unit vector perpendicular to this, dividing by the largest-magnitude
     * component. Example: for (2,1,1), x is largest and the raw vector is (-(1+1)/2, 1, 1) =
     * (-1,1,1). Its dot product with (2,1,1) is -2+1+1 = 0.
     */
    public Vector3d normal() {
        final float x1 = Math.abs(x);
        final float y1 = Math.abs(y);
        final float z1 = Math.abs(z);
        if(x1 > y1) {
            if(x1 > z1) {
                return new Vector3d(
                        -(y + z) / x,
                        1,
                        1).normalize();
            } else {
                return new Vector3d(
                        1,
                        1,
                        -(x + y) / z).normalize();
            }
        } else if(y1 > z1) {
            return new Vector3d(
                    1,
                    -(x + z) / y,
                    1).normalize();
        } else {
            return new Vector3d(
                    1,
                    1,
                    -(x + y) / z).normalize();
        }
    }

    public Vector3d normalize()
    {
        float f = 1.0F / length();
        x *= f;
        y *= f;
        z *= f;
        return this;
    }

    /**
     * Leaves the vector unchanged when its length is below f.
     */
    public Vector3d normalize(float f)
    {
        float f1 = length();
        if(f1 < f)
            return this;
        f1 = 1.0F / f1;
        x *= f1;
        y *= f1;
        z *= f1;
        return this;
    }

    /**
     * Rotates this by angle f in radians about the axis vector3d, using the axis-angle rotation
     * matrix. The axis needs unit length for the result to be a pure rotation.
     */
    public Vector3d rotate(Vector3d vector3d, float f)
    {
        double d = f;
        float f1 = (float)Math.cos(d);
        float f2 = (float)Math.sin(d);
        float f3 = (1.0F - f1) * vector3d.x * vector3d.x + f1;
        float f4 = (1.0F - f1) * vector3d.x * vector3d.y - f2 * vector3d.z;
        float f5 = (1.0F - f1) * vector3d.z * vector3d.x + f2 * vector3d.y;
        float f6 = (1.0F - f1) * vector3d.x * vector3d.y + f2 * vector3d.z;
        float f7 = (1.0F - f1) * vector3d.y * vector3d.y + f1;
        float f8 = (1.0F - f1) * vector3d.y * vector3d.z - f2 * vector3d.x;
        float f9 = (1.0F - f1) * vector3d.z * vector3d.x - f2 * vector3d.y;
        float f10 = (1.0F - f1) * vector3d.y * vector3d.z + f2 * vector3d.x;
        float f11 = (1.0F - f1) * vector3d.z * vector3d.z + f1;
        return set(x * f3 + f4 * y + f5 * z, x * f6 + f7 * y + f8 * z, x * f9 + f10 * y + f11 * z);
    }

    /**
     * Rotates about the x axis in the y-z plane. y and z are saved first because both new values
     * need both old ones. (0,1,0) rotated by pi/2 gives (0,0,1).
     */
    public Vector3d rotateX(float f)
    {
        float f1 = y;
        float f2 = trig.cosf(f);
        float f3 = trig.sinf(f);
        float f4 = z;
        y = f1 * f2 - f4 * f3;
        z = f4 * f2 + f1 * f3;
        return this;
    }

    /**
     * Rotates about the y axis: (0,0,1) rotated by pi/2 gives (1,0,0).
     */
    public Vector3d rotateY(float f)
    {
        float f1 = x;
        float f2 = trig.cosf(f);
        float f3 = trig.sinf(f);
        float f4 = z;
        x = f4 * f3 + f1 * f2;
        z = f4 * f2 - f1 * f3;
        return this;
    }

    /**
     * Rotates about the z axis, the same as the 2D rotate: (1,0,0) rotated by pi/2 gives (0,1,0).
     */
    public Vector3d rotateZ(float f)
    {
        float f1 = x;
        float f2 = trig.cosf(f);
        float f3 = trig.sinf(f);
        float f4 = y;
        x = f1 * f2 - f4 * f3;
        y = f4 * f2 + f1 * f3;
        return this;
    }

    public Vector3d scale(float f)
    {
        x *= f;
        y *= f;
        z *= f;
        return this;
    }

    public Vector3d scaleXY(float f)
    {
        x *= f;
        y *= f;
        return this;
    }

    /**
     * Sets x and y only, and z keeps its value.
     */
    public Vector3d set(float f, float f1)
    {
        x = f;
        y = f1;
        return this;
    }

    public Vector3d set(float f, float f1, float f2)
    {
        x = f;
        y = f1;
        z = f2;
        return this;
    }

    public Vector3d set(Vector3d vector3d)
    {
        x = vector3d.x;
        y = vector3d.y;
        z = vector3d.z;
        return this;
    }

    public Vector3d set(vec3 vec3) {
        x = vec3.x;
        y = vec3.y;
        z = vec3.z;
        return this;
    }

    public Vector3d set(Vector2d vector2d, float f)
    {
        x = vector2d.x;
        y = vector2d.y;
        z = f;
        return this;
    }

    public Vector3d set(Vector2d vector2d)
    {
        x = vector2d.x;
        y = vector2d.y;
        return this;
    }

    public Vector3d setX(float f)
    {
        x = f;
        return this;
    }

    public Vector3d setY(float f)
    {
        y = f;
        return this;
    }

    public Vector3d setZ(float f)
    {
        z = f;
        return this;
    }

    public float sqrDistTo(Vector3d vector3d)
    {
        return (vector3d.x - x) * (vector3d.x - x) + (vector3d.y - y) * (vector3d.y - y) + (vector3d.z - z) * (vector3d.z - z);
    }

    public float sqrXYDist(Vector3d vector3d) {
        return (x - vector3d.x) * (x - vector3d.x) + (y - vector3d.y) * (y - vector3d.y);
    }

    public float sqrXYDist(Vector2d vector2d) {
        return (x - vector2d.x) * (x - vector2d.x) + (y - vector2d.y) * (y - vector2d.y);
    }

    public Vector3d sub(Vector3d vector3d)
    {
        x -= vector3d.x;
        y -= vector3d.y;
        z -= vector3d.z;
        return this;
    }

    public Vector3d sub(Vector2d vector2d)
    {
        x -= vector2d.x;
        y -= vector2d.y;
        return this;
    }

    public Vector3d sub(float f, float f1)
    {
        x -= f;
        y -= f1;
        return this;
    }

    public Vector3d sub(float f, float f1, float f2)
    {
        x -= f;
        y -= f1;
        z -= f2;
        return this;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(
                "Vector3d{x=")
                .append(x).append(", y=")
                .append(y).append(", z=")
                .append(z).append('}');
        return sb.toString();
    }

    public Vector3d sub(vec3 shiftV) {
        x -= shiftV.x;
        y -= shiftV.y;
        z -= shiftV.z;
        return this;
    }
}
