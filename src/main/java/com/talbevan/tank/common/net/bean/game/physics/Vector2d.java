/*
 * Mutable two-component float vector for 2D physics math, with x and y as the serialized members.
 * Most instance methods change x and y in place and return this so calls can chain, while the
 * static add, sub, mul, div and lerp build a new vector and leave their arguments unchanged.
 * Length and distance go through the shared static trig helper, while fromAngle and the angle
 * methods call Math directly. Methods taking a Vector3d read only its x and y.
 */
package com.talbevan.tank.common.net.bean.game.physics;

import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;
import com.talbevan.tank.common.physics.ITrig;
import com.talbevan.tank.common.physics.TrigStandart;

@Protocol(version = ProtocolVersion.START)

@Entity
public class Vector2d
{
    /**
     * Static and shared by every Vector2d, so replacing it changes the results of length,
     * getDistTo, rotate and rotateClockwise everywhere at once.
     */
    public static ITrig trig = new TrigStandart();

    /**
     * Shared instances whose x and y are public, so any in-place call on them, such as add or
     * scale, changes them for every user.
     */
    public static final Vector2d ORT = new Vector2d(1f, 0f);
    public static final Vector2d ORT_Y = new Vector2d(0f, 1f);
    public static final Vector2d ZERO = new Vector2d();

    @Member(type = float.class, id = 1)
    public float x;

    @Member(type = float.class, id = 2)
    public float y;

    /**
     * The cast truncates toward zero, so x = -1.7 gives -1 and x = 1.7 gives 1.
     */
    public int XInt() {
        return (int) x;
    }

    public int YInt() {
        return (int) y;
    }

    public Vector2d() {}
    public Vector2d(float x, float y)
    {
        this.x=x;
        this.y=y;
    }

    public Vector2d(Vector2d vector2d) {
        this(vector2d.x, vector2d.y);
    }

    /**
     * Copies a first, so neither argument changes; the sum comes back as a new vector.
     */
    public static Vector2d add(Vector2d a, Vector2d b) {
        Vector2d v=new Vector2d(a);
        v.add(b);
        return v;
    }

    /**
     * q = 0 gives infinite or NaN components following float division.
     */
    public static Vector2d div(Vector2d a, float q) {
        return new Vector2d(a.x / q, a.y / q);
    }

    /**
     * q is not clamped, so values outside [0, 1] extrapolate. Example: a=(0,0), b=(10,4), q=0.25
     * gives (2.5, 1).
     */
    public static Vector2d lerp(Vector2d a, Vector2d b, float q) {
        return new Vector2d(a.x * (1 - q) + b.x * q, a.y * (1 - q) + b.y * q);
    }

    public static Vector2d mul(Vector2d a, float q) {
        Vector2d v = new Vector2d(a);
        v.scale(q);
        return v;
    }

    public static Vector2d sub(Vector2d a, Vector2d b) {
        Vector2d v = new Vector2d(a);
        v.sub(b);
        return v;
    }

    /**
     * Writes into result without allocating. Both differences are computed before set runs, so
     * result may be a or b.
     */
    public static Vector2d sub(Vector2d a, Vector2d b, Vector2d result) {
        result.set(a.x - b.x, a.y - b.y);
        return result;
    }

    /**
     * The result is to minus from, the vector pointing from the first argument to the
     * second.
     */
    public Vector2d(Vector2d from, Vector2d to)
    {
        set(from, to);
    }

    /**
     * Narrows each double to float, so precision beyond float is lost.
     */
    public Vector2d(double x, double y)
    {
        this.x=(float)x;
        this.y=(float)y;
    }

    /**
     * Takes x and y and drops z.
     */
    public Vector2d(Vector3d vector3d)
    {
        set(vector3d.x, vector3d.y);
    }

    public Vector2d add(Vector2d vector2d)
    {
        x += vector2d.x;
        y += vector2d.y;
        return this;
    }

    /**
     * Adds a scaled vector without a temporary. Example: (1,1).addmul((2,0), 0.5) gives (2,1).
     */
    public Vector2d addmul(Vector2d vector2d, float factor)
    {
        x += vector2d.x * factor;
        y += vector2d.y * factor;
        return this;
    }

    /**
     * Rescales so the length lies in [min, max] while keeping the direction. Both checks use the
     * original length.
     */
    public Vector2d clamp(float min, float max)
    {
        // Example: (3,4) has length 5; with max 2 it is scaled by 0.4 to (1.2, 1.6). A zero vector
        // with min above zero is scaled by infinity, which gives NaN components.
        float length = length();
        if(length > max)
            scale(max / length);
        if(length < min)
            scale(min / length);
        return this;
    }

    @Override
    public Vector2d clone() {
        return new Vector2d(this);
    }

    public float cross(Vector2d vector2d) {
        return x * vector2d.y - y * vector2d.x;
    }

    public float dot(Vector2d vector2d)
    {
        return x * vector2d.x + y * vector2d.y;
    }

    @Override
    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(obj == null || getClass() != obj.getClass())
            return false;
        Vector2d vector2d = (Vector2d)obj;
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        if(Float.compare(vector2d.x, x) != 0)
            return false;
        return Float.compare(vector2d.y, y) == 0;
    }

    /**
     * Overwrites this with the unit vector at angle in radians, using Math rather than trig.
     */
    public Vector2d fromAngle(float angle)
    {
        double radians = angle;
        x = (float)Math.cos(radians);
        y = (float)Math.sin(radians);
        return this;
    }

    public float getAngle()
    {
        // atan2 gives a result in [-pi, pi], measured counterclockwise from +x.
        return (float)Math.atan2(y, x);
    }

    public float getAngleTo(Vector2d vector2d)
    {
        // Direction from this point toward the other, not the angle between two directions.
        return (float)Math.atan2(vector2d.y - y, vector2d.x - x);
    }

    public float getAngleTo(float px, float py)
    {
        return (float)Math.atan2(py - y, px - x);
    }

    /**
     * The cosine of the angle between (x1,y1) and (x2,y2). Example: (1,0) and (0,1) give 0, and
     * (1,0) and (2,0) give 1.
     */
    public static double getCos(float x1, float y1, float x2, float y2) {
        // The numerator is computed in float before widening to double. If either vector has zero
        // length the division yields NaN.
        return (double) (y1 * y2 + x1 * x2) / (Math.sqrt(y1 * y1 + x1 * x1) * Math.sqrt(y2 * y2 + x2 * x2));
    }

    public static double getCos(Vector2d a, Vector2d b)
    {
        return getCos(a.x, a.y, b.x, b.y);
    }

    public float getDistTo(float px, float py) {
        // Distance between points, taken through trig.sqrtf over the squared distance.
        return trig.sqrtf((px - x) * (px - x) + (py - y) * (py - y));
    }

    public float getDistTo(Vector2d vector2d)
    {
        return getDistTo(vector2d.x, vector2d.y);
    }

    public float getSqrDistTo(float px, float py) {
        // Skips the square root, so it works for comparing distances but is in squared units.
        return (px - x) * (px - x) + (py - y) * (py - y);
    }

    public float getSqrDistTo(Vector2d vector2d) {
        return getSqrDistTo(vector2d.x, vector2d.y);
    }

    public float getX()
    {
        return x;
    }

    public float getXYDistTo(Vector3d vector3d)
    {
        // Distance in the XY plane, ignoring the 3D vector's z.
        return getDistTo(vector3d.x, vector3d.y);
    }

    public float getY()
    {
        return y;
    }

    @Override
    public int hashCode()
    {
        int yHash = 0;
        // -0.0f != 0.0f is false, so both zeros hash to 0. equals still tells them apart, which is
        // allowed since unequal values may share a hash.
        int xHash = x != 0.0F ? Float.floatToIntBits(x) : 0;
        if(y != 0.0F)
            yHash = Float.floatToIntBits(y);
        return 31 * xHash + yHash;
    }

    public Vector2d invert()
    {
        x = -x;
        y = -y;
        return this;
    }

    public boolean isNaN()  {
        return Float.isNaN(x) || Float.isNaN(y);
    }

    public float length()
    {
        // Goes through trig rather than Math, so the result depends on the installed helper.
        return trig.sqrtf(x * x + y * y);
    }

    public Vector2d normal()
    {
        // Clockwise perpendicular: (1,0) becomes (0,-1). x is saved first because it is
        // overwritten before y is set.
        float oldX = x;
        x = y;
        y = -oldX;
        return this;
    }

    public Vector2d normalCCw()
    {
        // Counterclockwise perpendicular: (1,0) becomes (0,1).
        float oldX = x;
        x = -y;
        y = oldX;
        return this;
    }

    public Vector2d normalize()
    {
        // A zero vector divides 0 by 0, giving NaN components.
        float length = length();
        x /= length;
        y /= length;
        return this;
    }

    /**
     * Same as cross with the vector (px, py).
     */
    public float prod(float px, float py)
    {
        return x * py - y * px;
    }

    public float prod(Vector2d vector2d)
    {
        // Same formula as cross.
        return x * vector2d.y - y * vector2d.x;
    }

    /**
     * Counterclockwise rotation by angle radians: (1,0) rotated by pi/2 gives (0,1). x and y are
     * copied first, so the second line still sees the old x.
     */
    public Vector2d rotate(float angle)
    {
        float sin = trig.sinf(angle);
        float cos = trig.cosf(angle);
        float oldX = x;
        float oldY = y;
        x = oldX * cos - oldY * sin;
        y = oldY * cos + oldX * sin;
        return this;
    }

    public Vector2d rotateClockwise(float angle)
    {
        // The inverse of rotate for the same angle: (0,1) rotated by pi/2 gives (1,0) with exact
        // sine and cosine.
        float sin = trig.sinf(angle);
        float cos = trig.cosf(angle);
        float oldX = x;
        float oldY = y;
        x = oldX * cos + oldY * sin;
        y = oldY * cos - oldX * sin;
        return this;
    }

    public Vector2d scale(float factor)
    {
        x *= factor;
        y *= factor;
        return this;
    }

    public Vector2d set(float x, float y)
    {
        this.x = x;
        this.y = y;
        return this;
    }

    public Vector2d set(Vector2d vector2d)
    {
        x = vector2d.x;
        y = vector2d.y;
        return this;
    }

    /**
     * Stores to minus from.
     */
    public Vector2d set(Vector2d from, Vector2d to)
    {
        x = to.x - from.x;
        y = to.y - from.y;
        return this;
    }

    public Vector2d set(Vector3d vector3d)
    {
        x = vector3d.x;
        y = vector3d.y;
        return this;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float sqrLength()
    {
        // Avoids the square root used by length.
        return x * x + y * y;
    }

    public Vector2d sub(float dx, float dy)
    {
        x -= dx;
        y -= dy;
        return this;
    }

    public Vector2d sub(Vector2d vector2d)
    {
        x -= vector2d.x;
        y -= vector2d.y;
        return this;
    }

    public Vector2d sub(Vector3d vector3d)
    {
        x -= vector3d.x;
        y -= vector3d.y;
        return this;
    }

    public Vector2d add(float dx, float dy)
    {
        x += dx;
        y += dy;
        return this;
    }

    @Override
    public String toString() {
        // Produces text such as "(1.0, 2.0)".
        final StringBuilder sb = new StringBuilder("(");
        sb.append(x).append(", ")
                .append(y)
                .append(")");
        return sb.toString();
    }
}
