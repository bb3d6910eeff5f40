/*
 * Static float geometry helpers for the physics code. They cover angle normalisation and arc
 * distances, clamping to angular bands, 2D projections, segment distance, line intersection
 * parameters, a 3D point-to-line distance, Euler angles from basis vectors, a point-in-polygon
 * test and small arithmetic helpers. Angles are in radians unless the name says degrees. Several
 * angle routines first reduce their inputs with normAngle and then compare them as plain numbers,
 * so band bounds are expected inside [0, 2π). The class holds no state; getAngles writes into the
 * vector passed to it.
 */
package com.talbevan.tank.common.physics;

import com.talbevan.tank.common.net.bean.game.physics.Vector2d;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;

public class Geom {

    public static final float PI = (float) Math.PI;

    public static final float M_PI_F = PI;
    public static final float SQRT_2 = (float) Math.sqrt(2);
    public static final float M_PI_4_F = PI / 4.0f;
    public static final float M_2PI_F = (float) (2 * Math.PI);
    /**
     * Degree-to-radian factor, π/180, stored as a float literal; the next constant is its inverse.
     */
    public static final float M_DEG_TO_RAD = 0.017453292F;
    public static final float M_RAD_TO_DEG = 57.295776F;
    public static final float M_PI_2_F = PI / 2;

    /**
     * Returns the sweep from a1 to a2 in one direction, where clockwise here means toward larger
     * angles. For a1=0.5 and a2=1.0, clockwise gives 0.5 and the other direction gives about 5.78.
     * Equal angles give 2π clockwise and 0 otherwise.
     */
    public static float angleDist(float a1, float a2, boolean clockwise) {
        a1 = normAngle(a1);
        a2 = normAngle(a2);
        if (clockwise) {
            if (a2 > a1)
                return a2 - a1;
            return M_2PI_F - (a1 - a2);
        } else {
            if (a2 > a1)
                return M_2PI_F - (a2 - a1);
            return a1 - a2;
        }
    }

    /**
     * Returns the signed shortest turn from a1 to a2, positive toward larger angles. For a1=0.1
     * and a2=6.2, d1=6.1 and d2≈0.18, so the result is -0.18. At exactly π apart the sign depends
     * on which input is larger.
     */
    public static float angleMinDist(float a1, float a2) {
        a1 = Geom.normAngle(a1);
        a2 = Geom.normAngle(a2);
        if (a2 > a1) {
            final float d1 = a2 - a1;
            final float d2 = M_2PI_F - a2 + a1;
            if (d1 < d2)
                return d1;
            else
                return -d2;
        } else {
            final float d1 = a1 - a2;
            final float d2 = M_2PI_F - a1 + a2;
            if (d1 < d2)
                return -d1;
            else
                return d2;
        }
    }

    public static float angleMinDistAbs(float a1, float a2) {
        return Math.abs(angleMinDist(a1, a2));
    }

    /**
     * Same arithmetic as angleMinDist without normalisation, so both inputs must already lie in
     * [0, 2π) for d1 and d2 to span the two arcs.
     */
    public static float angleMinDistUnsafe(float a1, float a2) {
        if (a2 > a1) {
            final float d1 = a2 - a1;
            final float d2 = M_2PI_F - a2 + a1;
            if (d1 < d2)
                return d1;
            else
                return -d2;
        } else {
            final float d1 = a1 - a2;
            final float d2 = M_2PI_F - a1 + a2;
            if (d1 < d2)
                return -d1;
            else
                return d2;
        }
    }

    public static float clamp(float value, float a, float b) {
        return value < a ? a : value > b ? b : value;
    }

    public static int clamp(int value, int a, int b) {
        return value < a ? a : value > b ? b : value;
    }

    /**
     * Returns the normalised angle if it lies in the band; otherwise it picks a bound using the
     * raw angle. For a=1, b=2: angle 0.5 gives 1 and angle 3 gives 2. For the wrapped band a=5,
     * b=1, the midpoint is 3, so angle 3 gives b and 3.5 gives a.
     */
    public static float clampAngle(float angle, float a, float b) {
        final float simpleA = normAngle(angle);
        if (inBandAngle(simpleA, a, b))
            return simpleA;
        if (a <= b) {
            return angle < a ? a : b;
        } else {
            return (a + b) / 2.f - angle < 0 ? a : b;
        }
    }

    public static float cube(final float val) {
        return val * val * val;
    }

    public static float deg2rad(final float degree) {
        return degree * M_DEG_TO_RAD;
    }

    public static float flipAngle(float a) {
        return Geom.normAngle(a - PI);
    }

    /**
     * Away from the poles, y is asin(forward.z), and x and z come from atan2 of the basis
     * components. When |forward.z| reaches 0.99999, the pitch is fixed at ±π/2, x is set to 0 and
     * z is taken from up.x and right.y to avoid the degenerate atan2.
     */
    public static Vector3d getAngles(Vector3d up, Vector3d right, Vector3d forward, Vector3d angles) {
        final float f00 = up.x;
        final float f11 = right.y;
        final float f22 = forward.z;
        if (Math.abs(f22) < 0.99999f) {
            angles.y = (float) Math.asin(f22);
            angles.x = (float) -Math.atan2(right.z, up.z);
            angles.z = (float) -Math.atan2(f11, f00);
        } else {
            if (f22 < 0) {
                angles.x = 0;
                angles.y = -M_PI_2_F;
                angles.z = (float) Math.atan2(f00, f11);
            } else {
                angles.x = 0;
                angles.y = M_PI_2_F;
                angles.z = (float) -Math.atan2(f00, f11);
            }
        }
        return angles;
    }

    /**
     * Returns the normalised angle if it is in the band; otherwise returns whichever bound has the
     * smaller absolute shortest turn. For a=1, b=2 and angle 2.5 this is b. Ties go to b.
     */
    public static float getBestAngle(float angle, float a, float b) {
        final float simpleP = normAngle(angle);
        if (inBandAngle(simpleP, a, b))
            return simpleP;
        return angleMinDistAbs(angle, a) < angleMinDistAbs(angle, b) ? a : b;
    }

    /**
     * Distance from a point to the infinite line through line1 and line2: |(line1 − point) × v| /
     * |v|. The sign flip in ty vanishes when squared. Coincident line points give 0/0, which is
     * NaN.
     */
    public static float getDistanceToLine(Vector3d line1, Vector3d line2, Vector3d point3d) {
        final float px = line1.x - point3d.x;
        final float py = line1.y - point3d.y;
        final float pz = line1.z - point3d.z;

        final float vx = line2.x - line1.x;
        final float vy = line2.y - line1.y;
        final float vz = line2.z - line1.z;

        final float tx = py * vz - pz * vy;
        final float ty = px * vz - pz * vx;
        final float tz = px * vy - py * vx;
        return (float) (Math.sqrt(tx * tx + ty * ty + tz * tz) / Math.sqrt(vx * vx + vy * vy + vz
                * vz));
    }

    public static float getDistanceToSegment(
            Vector2d s1,
            Vector2d s2,
            Vector2d point) {
        Vector2d v = s2.clone().sub(s1);
        Vector2d dp = point.clone().sub(s1);

        // t is the unscaled projection of the point onto v. A value of zero or less means the
        // nearest point is s1.
        float t = v.dot(dp);
        if (t <= 0.0)
            return point.getDistTo(s1);
        float len = v.dot(v);
        // t at or beyond |v|² means the nearest point is past s2. For s1=(0,0), s2=(4,0) and point
        // (5,1), t=20 exceeds 16, so the result is the distance to s2, √2.
        if (len <= t)
            return point.getDistTo(s2);

        // Inside the segment the foot lies at fraction t/len. For point (1,3) that is t=4, len=16,
        // foot (1,0), distance 3.
        Vector2d projection = s1.clone().addmul(v, t / len);
        return point.getDistTo(projection);
    }

    /**
     * Foot of the perpendicular from p onto the infinite line p1–p2. t is not clamped, so the foot
     * can lie outside the segment. Equal p1 and p2 divide by zero.
     */
    public static Vector2d getProjection(
            Vector2d p, Vector2d p1, Vector2d p2) {
        final float px = p.getX() - p1.getX();
        final float py = p.getY() - p1.getY();

        final float vx = p2.getX() - p1.getX();
        final float vy = p2.getY() - p1.getY();

        final float t = (px * vx + py * vy) / (vx * vx + vy * vy);
        return new Vector2d(p1.getX() + vx * t, p1.getY() + vy * t);
    }

    /**
     * Line parameter of p's projection, where 0 is p1 and 1 is p2. For p=(2,1), p1=(0,0),
     * p2=(4,0), t is 0.5.
     */
    public static float getProjectionT(Vector2d p, Vector2d p1, Vector2d p2) {
        final float px = p.getX() - p1.getX();
        final float py = p.getY() - p1.getY();

        final float vx = p2.getX() - p1.getX();
        final float vy = p2.getY() - p1.getY();

        final float t = (px * vx + py * vy) / (vx * vx + vy * vy);
        return t;
    }

    /**
     * Treats p2 as a direction vector rather than a second point, and measures t along it from p1.
     */
    public static float getProjectionT2(Vector2d p, Vector2d p1, Vector2d p2) {
        final float px = p.getX() - p1.getX();
        final float py = p.getY() - p1.getY();

        final float vx = p2.getX();
        final float vy = p2.getY();

        return (px * vx + py * vy) / (vx * vx + vy * vy);
    }

    public static float hypo(final float dx, final float dy) {
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public static float hypo3(final float dx, final float dy, final float dz) {
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /**
     * For a ≤ b this is the closed band [a, b]. For a > b the band wraps through zero as [a, 2π)
     * or [0, b]. With a=5, b=1, angles 0.5 and 6 are inside and 3 is not. The angle is not
     * normalised here.
     */
    public static boolean inBandAngle(float angle, float a, float b) {
        return a <= b ? angle >= a && angle <= b : angle >= a && angle < M_2PI_F || angle <= b
                && angle >= 0;
    }

    /**
     * Mirrors the angle across the zero direction; rightAngle computes the same value.
     */
    public static float leftAngle(float angle) {
        return M_2PI_F - angle;
    }

    /**
     * t=0 gives a and t=1 gives b. t is not clamped, so values outside [0, 1] extrapolate.
     */
    public static float lerp(float a, float b, float t) {
        return a * (1 - t) + b * t;
    }

    public static int lerp(int a, int b, float t) {
        // The cast truncates toward zero: lerp(0, 3, 0.5f) is 1.
        return (int) (a * (1 - t) + b * t);
    }

    public static float lineIntersectionT(
            Vector2d l1This, Vector2d l2This, Vector2d l1Another,
            Vector2d l2Another) {
        return lineIntersectionT(l1This.getX(), l1This.getY(), l2This.getX(), l2This.getY(),
                l1Another.getX(), l1Another.getY(), l2Another.getX(), l2Another.getY());
    }

    public static float lineIntersectionT(Vector2d l1This, float dx, float dy,
                                          Vector2d l1Another, float dx2, float dy2) {
        // Same formula as the coordinate overload, with both directions passed directly. t is
        // measured along (dx, dy) from l1This.
        return ((l1Another.getY() - l1This.getY()) * dx2 - (l1Another.getX() - l1This.getX()) * dy2) /
                (dy * dx2 - dx * dy2);
    }

    public static float lineIntersectionT(
            float l1ThisX, float l1ThisY, float l2ThisX, float l2ThisY,
            float l1AnotherX, float l1AnotherY, float l2AnotherX, float l2AnotherY) {
        // dx and dy are the direction of the other line. The result is the parameter t along
        // l1This→l2This, from the cross product of that direction with the offset between starts,
        // over its cross product with this direction. For this line (0,0)→(2,0) and the other
        // (1,-1)→(1,1), t = -2/-4 = 0.5, the point (1,0). Parallel lines divide by zero.
        final float dx = l2AnotherX - l1AnotherX;
        final float dy = l2AnotherY - l1AnotherY;

        return (dx * (l1AnotherY - l1ThisY) - dy * (l1AnotherX - l1ThisX)) /
                (dx * (l2ThisY - l1ThisY) - dy * (l2ThisX - l1ThisX));
    }

    public static int normAngleDeg(int angle) {
        // Java's % keeps the dividend's sign, so negatives are shifted up: -30 gives 330 and 725
        // gives 5.
        int temp = angle % 360;
        return temp < 0 ? temp + 360 : temp;
    }

    public static float normAngle(float angle) {
        // Same shift as the degree version: -π/2 becomes 3π/2. A tiny negative input can round up
        // so that the result equals M_2PI_F.
        float temp = angle % M_2PI_F;
        return temp < 0.0f ? temp + M_2PI_F : temp;
    }

    public static boolean pnpoly(float[] px, float[] py, float x, float y) {
        boolean c = false;
        // Even-odd test that toggles once for each edge crossed left of the point along its row. j
        // trails i, so the closing edge from the last vertex to the first is included.
        for (int i = 0, j = px.length - 1; i < px.length; j = i++) {
            // The half-open y range counts a shared vertex once and never admits a horizontal
            // edge, so the division is never by zero. For the square (0,0)-(2,2) and point (1,1),
            // only the edge at x=0 counts, giving true.
            if (((py[i] <= y && y < py[j]) || (py[j] <= y && y < py[i])) &&
                    (x > (px[j] - px[i]) * (y - py[i]) / (py[j] - py[i]) + px[i])) {
                c = !c;
            }
        }
        return c;
    }

    public static Vector3d project(Vector3d normal, Vector3d tmp1, Vector3d tmp2) {
        // f is the dot product of (tmp2 − normal) with tmp1. The result starts from a new Vector3d
        // of normal and applies addm with tmp1 and f.
        float f = (tmp2.x - normal.x) * tmp1.x + (tmp2.y - normal.y) * tmp1.y + (tmp2.z - normal.z)
                * tmp1.z;
        return new Vector3d(normal).addm(tmp1, f);
    }

    public static float rad2deg(final float radian) {
        return radian * M_RAD_TO_DEG;
    }

    public static float rightAngle(float angle) {
        return M_2PI_F - angle;
    }

    public static float sqr(final float val) {
        return val * val;
    }

    public static int sgn(final float a) {
        // Zero and -0.0 give 1, and NaN gives -1.
        return a >= 0 ? 1 : -1;
    }

    /**
     * Squared distance, for comparing lengths without a square root.
     */
    public static float sqrDist(final float x0, final float y0, final float x1, final float y1) {
        final float dx = x1 - x0;
        final float dy = y1 - y0;
        return dx * dx + dy * dy;
    }

    public static float zc(final float value) {
        // Negative values become 0, while NaN passes through unchanged.
        return value < 0 ? 0 : value;
    }

}
