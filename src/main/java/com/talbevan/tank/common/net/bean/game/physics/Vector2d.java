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
     * Shared by all instances; replacing it changes how every length, distance and 2D rotation is
     * computed.
     */
    public static ITrig trig = new TrigStandart();

    /**
     * Shared constant instances. The mutating methods below change them in place, so callers must
     * copy them before modifying.
     */
    public static final Vector2d ORT = new Vector2d(1f, 0f);
    public static final Vector2d ORT_Y = new Vector2d(0f, 1f);
    public static final Vector2d ZERO = new Vector2d();

    /**
     * The member ids fix the serialized field identity. Renumbering them breaks compatibility with
     * peers using the same protocol.
     */
    @Member(type = float.class, id = 1)
    public float x;

    @Member(type = float.class, id = 2)
    public float y;

    /**
     * Casting truncates toward zero: 2.9 gives 2 and -2.9 gives -2.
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
     * The static helpers always return a new vector and leave their arguments unchanged. Instance
     * methods mutate this and return it for chaining.
     */
    public static Vector2d add(Vector2d a, Vector2d b) {
        Vector2d v=new Vector2d(a);
        v.add(b);
        return v;
    }

    public static Vector2d div(Vector2d a, float q) {
        return new Vector2d(a.x / q, a.y / q);
    }

    /**
     * q=0 gives a, q=1 gives b, and q=0.5 gives the midpoint. q is not clamped, so values outside
     * 0..1 extrapolate.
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
     * Writes into result and returns it, so the caller can reuse an existing instance.
     */
    public static Vector2d sub(Vector2d a, Vector2d b, Vector2d result) {
        result.set(a.x - b.x, a.y - b.y);
        return result;
    }

    /**
     * The result is vector2d1 minus vector2d, the vector pointing from the first argument to the
     * second.
     */
    public Vector2d(Vector2d vector2d, Vector2d vector2d1)
    {
        set(vector2d, vector2d1);
    }

    public Vector2d(double d, double d1)
    {
        x=(float)d;
        y=(float)d1;
    }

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

    public Vector2d addmul(Vector2d vector2d, float f)
    {
        x += vector2d.x * f;
        y += vector2d.y * f;
        return this;
    }

    /**
     * Rescales so the length lies in [f, f1] while keeping the direction. Both checks use the
     * original length.
     */
    public Vector2d clamp(float f, float f1)
    {
        float f2 = length();
        if(f2 > f1)
            scale(f1 / f2);
        if(f2 < f)
            scale(f / f2);
        return this;
    }

    @Override
    public Vector2d clone() {
        return new Vector2d(this);
    }

    /**
     * The z component of the 3D cross product. It is positive when vector2d lies counterclockwise
     * of this: (1,0) cross (0,1) = 1.
     */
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
        if(Float.compare(vector2d.x, x) != 0)
            return false;
        return Float.compare(vector2d.y, y) == 0;
    }

    /**
     * Overwrites this with the unit vector at angle f in radians, using Math rather than trig.
     */
    public Vector2d fromAngle(float f)
    {
        double d = f;
        x = (float)Math.cos(d);
        y = (float)Math.sin(d);
        return this;
    }

    public float getAngle()
    {
        // Returns the angle in radians within [-pi, pi], measured from +x.
        return (float)Math.atan2(y, x);
    }

    public float getAngleTo(Vector2d vector2d)
    {
        return (float)Math.atan2(vector2d.y - y, vector2d.x - x);
    }

    public float getAngleTo(float f, float f1)
    {
        return (float)Math.atan2(f1 - y, f - x);
    }

    /**
     * The cosine of the angle between (f,f1) and (f2,f3). Example: (1,0) and (0,1) give 0, and
     * (1,0) and (2,0) give 1.
     */
    public static double getCos(float f, float f1, float f2, float f3) {
        return (double) (f1 * f3 + f * f2) / (Math.sqrt(f1 * f1 + f * f) * Math.sqrt(f3 * f3 + f2 * f2));
    }

    public static double getCos(Vector2d vector2d, Vector2d vector2d1)
    {
        return getCos(vector2d.x, vector2d.y, vector2d1.x, vector2d1.y);
    }

    public float getDistTo(float f, float f1) {
        return trig.sqrtf((f - x) * (f - x) + (f1 - y) * (f1 - y));
    }

    public float getDistTo(Vector2d vector2d)
    {
        return getDistTo(vector2d.x, vector2d.y);
    }

    /**
     * Skips the square root, so it is suited to comparing distances.
     */
    public float getSqrDistTo(float f, float f1) {
        return (f - x) * (f - x) + (f1 - y) * (f1 - y);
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
        return getDistTo(vector3d.x, vector3d.y);
    }

    public float getY()
    {
        return y;
    }

    /**
     * Either sign of zero hashes as 0.
     */
    @Override
    public int hashCode()
    {
        int i = 0;
        int j = x != 0.0F ? Float.floatToIntBits(x) : 0;
        if(y != 0.0F)
            i = Float.floatToIntBits(y);
        return 31 * j + i;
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
        return trig.sqrtf(x * x + y * y);
    }

    /**
     * Rotates 90 degrees clockwise: (1,0) becomes (0,-1).
     */
    public Vector2d normal()
    {
        float f = x;
        x = y;
        y = -f;
        return this;
    }

    /**
     * Rotates 90 degrees counterclockwise: (1,0) becomes (0,1).
     */
    public Vector2d normalCCw()
    {
        float f = x;
        x = -y;
        y = f;
        return this;
    }

    public Vector2d normalize()
    {
        float f = length();
        x /= f;
        y /= f;
        return this;
    }

    /**
     * Same as cross with the vector (f, f1).
     */
    public float prod(float f, float f1)
    {
        return x * f1 - y * f;
    }

    public float prod(Vector2d vector2d)
    {
        return x * vector2d.y - y * vector2d.x;
    }

    /**
     * Counterclockwise rotation by f radians: (1,0) rotated by pi/2 gives (0,1). x and y are
     * copied first, so the second line still sees the old x.
     */
    public Vector2d rotate(float f)
    {
        float f1 = trig.sinf(f);
        float f2 = trig.cosf(f);
        float f3 = x;
        float f4 = y;
        x = f3 * f2 - f4 * f1;
        y = f4 * f2 + f3 * f1;
        return this;
    }

    /**
     * The inverse of rotate: (0,1) rotated by pi/2 gives (1,0).
     */
    public Vector2d rotateClockwise(float f)
    {
        float f1 = trig.sinf(f);
        float f2 = trig.cosf(f);
        float f3 = x;
        float f4 = y;
        x = f3 * f2 + f4 * f1;
        y = f4 * f2 - f3 * f1;
        return this;
    }

    public Vector2d scale(float f)
    {
        x *= f;
        y *= f;
        return this;
    }

    public Vector2d set(float f, float f1)
    {
        x = f;
        y = f1;
        return this;
    }

    public Vector2d set(Vector2d vector2d)
    {
        x = vector2d.x;
        y = vector2d.y;
        return this;
    }

    /**
     * Stores vector2d1 minus vector2d.
     */
    public Vector2d set(Vector2d vector2d, Vector2d vector2d1)
    {
        x = vector2d1.x - vector2d.x;
        y = vector2d1.y - vector2d.y;
        return this;
    }

    public Vector2d set(Vector3d vector3d)
    {
        x = vector3d.x;
        y = vector3d.y;
        return this;
    }

    public void setX(float f) {
        x = f;
    }

    public void setY(float f) {
        y = f;
    }

    public float sqrLength()
    {
        return x * x + y * y;
    }

    public Vector2d sub(float f, float f1)
    {
        x -= f;
        y -= f1;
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

    public Vector2d add(float f, float f1)
    {
        x += f;
        y += f1;
        return this;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("(");
        sb.append(x).append(", ")
                .append(y)
                .append(")");
        return sb.toString();
    }
}
