/*
 * Mutable three-component float vector for 3D physics math, with x, y and z as the serialized
 * members. Most methods change the vector in place and return this for chaining. Many have XY, XZ
 * or YZ variants that read or change two components and leave the third untouched, and there are
 * conversions to and from Vector2d and vec3. Lengths, distances and the per-axis rotations go
 * through the shared static trig helper, while rotate about an axis and the angle methods call
 * Math directly.
 */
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
     * Shared by every Vector3d; replacing it changes length, all distance methods and rotateX,
     * rotateY and rotateZ at once.
     */
    public static transient ITrig trig = new TrigStandart();

    /**
     * Shared instances with public fields, so in-place calls such as add or invert on them change
     * the value for every user.
     */
    public static final transient Vector3d NULL = new Vector3d(0f, 0f, 0f);
    public static final transient Vector3d ORT_X = new Vector3d(1f, 0f, 0f);
    public static final transient Vector3d ORT_Y = new Vector3d(0f, 1f, 0f);
    public static final transient Vector3d ORT_Z = new Vector3d(0f, 0f, 1f);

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
     * Copies x and y from the 2D vector and takes z as given.
     */
    public Vector3d(Vector2d vector2d, float z)
    {
        set(vector2d.x, vector2d.y, z);
    }

    /**
     * Places the 2D point at z = 0.
     */
    public Vector3d(Vector2d vector2d)
    {
        set(vector2d.x, vector2d.y, 0f);
    }

    public Vector3d(Vector3d vector3d)
    {
        set(vector3d);
    }

    /**
     * Copies the three components of the vec3.
     */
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
     * Adds only x and y; z stays as it was.
     */
    public Vector3d add(Vector2d vector2d)
    {
        x += vector2d.x;
        y += vector2d.y;
        return this;
    }

    public Vector3d add(float dx, float dy)
    {
        x += dx;
        y += dy;
        return this;
    }

    public Vector3d add(float dx, float dy, float dz)
    {
        x += dx;
        y += dy;
        z += dz;
        return this;
    }

    /**
     * Adds factor times the argument without a temporary. Example: (1,1,1).addm((2,0,4), 0.5)
     * gives (2,1,3).
     */
    public Vector3d addm(Vector3d vector3d, float factor)
    {
        x += vector3d.x * factor;
        y += vector3d.y * factor;
        z += vector3d.z * factor;
        return this;
    }

    /**
     * Adds only y and z, leaving x untouched; addXY and addZX follow the same pattern for their
     * pairs.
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

    public Vector3d clamp(float min, float max)
    {
        // Both checks use the length from before scaling. A zero vector with min above zero is
        // scaled by infinity, which gives NaN components.
        float length = length();
        if(length > max)
            scale(max / length);
        if(length < min)
            scale(min / length);
        return this;
    }

    public Vector3d clampXY(float min, float max)
    {
        // Length is measured in the XY plane and only x and y are rescaled, so z is kept. Example:
        // (3,4,7) with max 2 becomes (1.2,1.6,7).
        float lengthXY = lengthXY();
        if(lengthXY > max)
            scaleXY(max / lengthXY);
        if(lengthXY < min)
            scaleXY(min / lengthXY);
        return this;
    }

    @Override
    public Vector3d clone() {
        return new Vector3d(this);
    }

    public Vector3d cross(Vector3d vector3d)
    {
        // Overwrites this with this × argument; all three values are computed from the old
        // components before set runs. Example: (1,0,0) cross (0,1,0) gives (0,0,1).
        return set(y * vector3d.z - z * vector3d.y, z * vector3d.x - x * vector3d.z, x * vector3d.y - y * vector3d.x);
    }

    public float distTo(Vector3d vector3d) {
        // Square root of sqrDistTo, taken through trig.
        return trig.sqrtf(sqrDistTo(vector3d));
    }

    public float dot(Vector3d vector3d)
    {
        return x * vector3d.x + y * vector3d.y + z * vector3d.z;
    }

    /**
     * Per-component tolerance, inclusive. (0,0,0) versus (0.1,0,0) with tolerance=0.1 is true.
     */
    public boolean equals(Vector3d vector3d, float tolerance)
    {
        return Math.abs(x - vector3d.x) <= tolerance && Math.abs(y - vector3d.y) <= tolerance && Math.abs(z - vector3d.z) <= tolerance;
    }

    public boolean equals(float px, float py, float pz, float tolerance)
    {
        return Math.abs(x - px) <= tolerance && Math.abs(y - py) <= tolerance && Math.abs(z - pz) <= tolerance;
    }

    public float getAngle(Vector3d vector3d) {
        // If either vector has zero length the angle is undefined, so 0 is returned instead of
        // dividing by zero.
        final float len = length() * vector3d.length();
        if(len == 0f)
            return 0f;
        // Rounding can push the cosine slightly past ±1, where acos returns NaN, so it is clamped
        // first. Example: (1,0,0) and (0,2,0) give cosine 0 and angle pi/2.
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

    public float getXYAngle(float px, float py)
    {
        // Heading from this point toward (px, py) in the XY plane, in [-pi, pi]; z is ignored.
        return (float)Math.atan2(py - y, px - x);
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
        // Distance in the XY plane only; the getXZDist and getYZDist methods below drop y or x the
        // same way.
        float dx = x - vector3d.x;
        float dy = y - vector3d.y;
        return trig.sqrtf(dy * dy + dx * dx);
    }

    public float getXYDist(Vector2d vector2d)
    {
        float dx = x - vector2d.x;
        float dy = y - vector2d.y;
        return trig.sqrtf(dy * dy + dx * dx);
    }

    public float getXZDist(Vector3d vector3d)
    {
        float dx = x - vector3d.x;
        float dz = z - vector3d.z;
        return trig.sqrtf(dz * dz + dx * dx);
    }

    public float getY()
    {
        return y;
    }

    public float getYAngle()
    {
        // Elevation of z above the XY plane, in [-pi/2, pi/2]. Example: (1,0,1) gives pi/4.
        return (float)Math.atan2(z, lengthXY());
    }

    public float getYZDist(Vector3d vector3d)
    {
        float dy = y - vector3d.y;
        float dz = z - vector3d.z;
        return trig.sqrtf(dz * dz + dy * dy);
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

    public boolean isNormal() {
        // True only when every component is finite and not NaN.
        return !Float.isInfinite(x) && !Float.isNaN(x)
                && !Float.isInfinite(y) && !Float.isNaN(y)
                && !Float.isInfinite(z) && !Float.isNaN(z);
    }

    public float length()
    {
        return trig.sqrtf(x * x + y * y + z * z);
    }

    public float lengthSqr() {
        // Squared length without the square root, for comparisons.
        return x * x + y * y + z * z;
    }

    public float lengthXY()
    {
        return trig.sqrtf(x * x + y * y);
    }

    public Vector3d lerp(Vector3d v0, Vector3d v1, float q) {
        // Overwrites this with the blend; q is not clamped. Each component reads only its own
        // inputs, so this may be v0 or v1.
        x = v0.x * (1 - q) + v1.x * q;
        y = v0.y * (1 - q) + v1.y * q;
        z = v0.z * (1 - q) + v1.z * q;
        return this;
    }

    public void max(Vector3d vector3d)
    {
        // Component-wise maximum in place. A NaN in the argument fails every comparison and is
        // never copied; min works the same way.
        if(vector3d.x > x)
            x = vector3d.x;
        if(vector3d.y > y)
            y = vector3d.y;
        if(vector3d.z > z)
            z = vector3d.z;
    }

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
     * Returns a new unit vector perpendicular to this and leaves this unchanged. Each branch sets
     * two components to 1 and solves the third so the dot product is zero, dividing by the
     * largest-magnitude component to avoid small divisors.
     */
    public Vector3d normal() {
        final float x1 = Math.abs(x);
        final float y1 = Math.abs(y);
        final float z1 = Math.abs(z);
        // Ties fall through to the later checks: with |x| == |y| the y or z branch is used.
        // Example: (0,0,2) reaches the last branch, giving (1,1,-0) before normalizing. A zero
        // vector gives NaN.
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
        // A zero length makes invLength infinite and 0 times infinity is NaN, so a zero vector
        // gets NaN components.
        float invLength = 1.0F / length();
        x *= invLength;
        y *= invLength;
        z *= invLength;
        return this;
    }

    /**
     * Leaves the vector unchanged when its length is below minLength.
     */
    public Vector3d normalize(float minLength)
    {
        float length = length();
        // A small positive minLength therefore keeps a zero vector from becoming NaN.
        if(length < minLength)
            return this;
        length = 1.0F / length;
        x *= length;
        y *= length;
        z *= length;
        return this;
    }

    /**
     * Rotates this by angle in radians about axis, using the axis-angle rotation
     * matrix. The axis needs unit length for the result to be a pure rotation.
     */
    public Vector3d rotate(Vector3d axis, float angle)
    {
        // Example: (1,0,0) about (0,0,1) by pi/2 gives cos 0 and sin 1, so m00 = 0, m10 = 1, m20 =
        // 0 and the result is (0,1,0). All products use the old components before set runs.
        double radians = angle;
        float cos = (float)Math.cos(radians);
        float sin = (float)Math.sin(radians);
        float m00 = (1.0F - cos) * axis.x * axis.x + cos;
        float m01 = (1.0F - cos) * axis.x * axis.y - sin * axis.z;
        float m02 = (1.0F - cos) * axis.z * axis.x + sin * axis.y;
        float m10 = (1.0F - cos) * axis.x * axis.y + sin * axis.z;
        float m11 = (1.0F - cos) * axis.y * axis.y + cos;
        float m12 = (1.0F - cos) * axis.y * axis.z - sin * axis.x;
        float m20 = (1.0F - cos) * axis.z * axis.x - sin * axis.y;
        float m21 = (1.0F - cos) * axis.y * axis.z + sin * axis.x;
        float m22 = (1.0F - cos) * axis.z * axis.z + cos;
        return set(x * m00 + m01 * y + m02 * z, x * m10 + m11 * y + m12 * z, x * m20 + m21 * y + m22 * z);
    }

    public Vector3d rotateX(float angle)
    {
        // Turns y toward z around the x axis: (0,1,0) by pi/2 gives (0,0,1) with exact sine and
        // cosine. x is unchanged.
        float oldY = y;
        float cos = trig.cosf(angle);
        float sin = trig.sinf(angle);
        float oldZ = z;
        y = oldY * cos - oldZ * sin;
        z = oldZ * cos + oldY * sin;
        return this;
    }

    public Vector3d rotateY(float angle)
    {
        // Turns z toward x around the y axis: (0,0,1) by pi/2 gives (1,0,0) with exact sine and
        // cosine. y is unchanged.
        float oldX = x;
        float cos = trig.cosf(angle);
        float sin = trig.sinf(angle);
        float oldZ = z;
        x = oldZ * sin + oldX * cos;
        z = oldZ * cos - oldX * sin;
        return this;
    }

    public Vector3d rotateZ(float angle)
    {
        // Turns x toward y around the z axis, the same formula as Vector2d.rotate: (1,0,0) by pi/2
        // gives (0,1,0). z is unchanged.
        float oldX = x;
        float cos = trig.cosf(angle);
        float sin = trig.sinf(angle);
        float oldY = y;
        x = oldX * cos - oldY * sin;
        y = oldY * cos + oldX * sin;
        return this;
    }

    public Vector3d scale(float factor)
    {
        x *= factor;
        y *= factor;
        z *= factor;
        return this;
    }

    public Vector3d scaleXY(float factor)
    {
        x *= factor;
        y *= factor;
        return this;
    }

    /**
     * Sets only x and y; z keeps its value.
     */
    public Vector3d set(float x, float y)
    {
        this.x = x;
        this.y = y;
        return this;
    }

    public Vector3d set(float x, float y, float z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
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

    public Vector3d set(Vector2d vector2d, float z)
    {
        x = vector2d.x;
        y = vector2d.y;
        this.z = z;
        return this;
    }

    /**
     * Copies x and y from the 2D vector and keeps the current z.
     */
    public Vector3d set(Vector2d vector2d)
    {
        x = vector2d.x;
        y = vector2d.y;
        return this;
    }

    public Vector3d setX(float x)
    {
        this.x = x;
        return this;
    }

    public Vector3d setY(float y)
    {
        this.y = y;
        return this;
    }

    public Vector3d setZ(float z)
    {
        this.z = z;
        return this;
    }

    public float sqrDistTo(Vector3d vector3d)
    {
        return (vector3d.x - x) * (vector3d.x - x) + (vector3d.y - y) * (vector3d.y - y) + (vector3d.z - z) * (vector3d.z - z);
    }

    public float sqrXYDist(Vector3d vector3d) {
        // Squared XY-plane distance; z is ignored.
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

    public Vector3d sub(float dx, float dy)
    {
        x -= dx;
        y -= dy;
        return this;
    }

    public Vector3d sub(float dx, float dy, float dz)
    {
        x -= dx;
        y -= dy;
        z -= dz;
        return this;
    }

    @Override
    public String toString() {
        // Produces text such as "Vector3d{x=1.0, y=2.0, z=3.0}".
        final StringBuilder sb = new StringBuilder(
                "Vector3d{x=")
                .append(x).append(", y=")
                .append(y).append(", z=")
                .append(z).append('}');
        return sb.toString();
    }

    public Vector3d sub(vec3 shiftV) {
        // Subtracts all three components of the vec3 in place.
        x -= shiftV.x;
        y -= shiftV.y;
        z -= shiftV.z;
        return this;
    }
}
