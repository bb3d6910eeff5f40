/*
 * Holds a float quaternion (x, y, z vector part, w scalar part) that is sent as a serialized
 * entity and drives rotations in trajectory transforms. Most mutators work in place and return
 * this, so calls chain, as in set(a).invert().mul(b). Methods that rotate a Vector3d overwrite
 * that vector and return it. Rotations are built from an axis and angle, from Euler angles, from
 * two directions or from a look direction, and read back as angles. slerp and addmul blend
 * rotations for Transform.
 */
package com.talbevan.tank.common.net.bean.game.trajectory;

import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Entity
@Protocol(version = ProtocolVersion.START)
public class Quaternion{
    @Member(id = 1, type = float.class)
    public float x;
    @Member(id = 2, type = float.class)
    public float y;
    @Member(id = 3, type = float.class)
    public float z;
    @Member(id = 4, type = float.class)
    public float w;

    public Quaternion() {
    }

    public Quaternion(float x, float y, float z, float w) {
        set(x, y, z, w);
    }

    /**
     * Builds a new object from the four values, so later changes to either copy do not affect the
     * other.
     */
    @Override
    public Quaternion clone() {
         return new Quaternion(this);
     }

    public Quaternion(Quaternion q) {
        set(q);
     }

    /**
     * dot(q, q) is the squared length that invert, invmul and normalize use, and the sign of
     * dot(q1, q2) tells slerp whether to negate q2.
     */
    public static float dot(Quaternion a, Quaternion b) {
         return a.x * b.x + a.y * b.y + a.z * b.z + a.w * b.w;
     }

    /**
     * Writes q1*wa + q2*wb into this with no normalization; each component reads its inputs before
     * it is written, so this may be q1 or q2.
     */
    Quaternion lerp(Quaternion q1, Quaternion q2, float wa, float wb) {
         x = q1.x * wa + q2.x * wb;
         y = q1.y * wa + q2.y * wb;
         z = q1.z * wa + q2.z * wb;
         w = q1.w * wa + q2.w * wb;
         return this;
     }

    static Quaternion lerp(Quaternion self, Quaternion q1, Quaternion q2, float wa, float wb){
         return self.lerp(q1, q2, wa, wb);
     }

    public Quaternion set(Quaternion quat) {
         x = quat.x;
         y = quat.y;
         z = quat.z;
         w = quat.w;
         return this;
     }

    /**
     * Uses the half angle, so axis must be unit length for a unit result. Example: axis (0,0,1)
     * and angle pi give sin 1 and cos about 0, so the result is (0,0,1,0).
     */
    public Quaternion set(Vector3d axis, float angle) {
         angle /= 2f;
         var sin = (float) Math.sin(angle);
         var cos = (float) Math.cos(angle);
         x = sin * axis.x;
         y = sin * axis.y;
         z = sin * axis.z;
         w = cos;
         return this;
     }

    public void set(float x, float y, float z, float w) {
         this.x = x;
         this.y = y;
         this.z = z;
         this.w = w;
     }

    Quaternion scale(float s) {
         x *= s;
         y *= s;
         z *= s;
         w *= s;
         return this;
     }

    public Quaternion add(Quaternion q) {
         x += q.x;
         y += q.y;
         z += q.z;
         w += q.w;
         return this;
     }

    /**
     * Hamilton product this * q1; the results go into locals first because every new component
     * needs all four old ones.
     */
    public Quaternion mul(Quaternion q1) {
         float x = this.x * q1.w + (this.w * q1.x + (this.y * q1.z - this.z * q1.y));
         float y = this.y * q1.w + (this.w * q1.y + (this.z * q1.x - this.x * q1.z));
         float z = this.z * q1.w + (this.w * q1.z + (this.x * q1.y - this.y * q1.x));
         float w = this.w * q1.w - (this.z * q1.z + (this.y * q1.y + this.x * q1.x));
         this.x = x;
         this.y = y;
         this.z = z;
         this.w = w;
         return this;
     }

    /**
     * Rotates v in place with the matrix form of a unit quaternion and returns v. Example: q =
     * (0,0,0.7071,0.7071) gives zw = zz = 0.5, so (1,0,0) becomes (0,-1,0).
     */
    public Vector3d mul(Vector3d v) {
         float xx = x * x;
         float xy = x * y;
         float xz = x * z;
         float xw = x * w;
         float yy = y * y;
         float yz = y * z;
         float yw = y * w;
         float zz = z * z;
         float zw = z * w;

         float lx = ((1 - 2 * (yy + zz)) * v.x
                 + 2 * (xy + zw) * v.y
                 + 2 * (xz - yw) * v.z);
         float ly = (2 * (xy - zw) * v.x
                 + (1 - 2 * (xx + zz)) * v.y
                 + 2 * (yz + xw) * v.z);
         float lz = (2 * (xz + yw) * v.x
                 + 2 * (yz - xw) * v.y
                 + (1 - 2 * (xx + yy)) * v.z);
         v.set(lx, ly, lz);
         return v;
     }

    /**
     * Applies the inverse rotation: the inverse is the conjugate over the squared length, floored
     * at 0.001 so a near-zero quaternion does not divide by zero, and its doubled products feed
     * the same matrix form as mul(Vector3d).
     */
    public Vector3d invmul(Vector3d v) {
         float nsq = dot(this, this);
         if (nsq < 0.001f) {
             nsq = 0.001f;
         }

         float x = -this.x / nsq;
         float y = -this.y / nsq;
         float z = -this.z / nsq;
         float w = this.w / nsq;

         float xx = 2 * x * x;
         float xy = 2 * x * y;
         float xz = 2 * x * z;
         float xw = 2 * x * w;
         float yy = 2 * y * y;
         float yz = 2 * y * z;
         float yw = 2 * y * w;
         float zz = 2 * z * z;
         float zw = 2 * z * w;

         float lx = ((1 - (yy + zz)) * v.x
                 + (xy + zw) * v.y
                 + (xz - yw) * v.z);
         float ly = ((xy - zw) * v.x
                 + (1 - (xx + zz)) * v.y
                 + (yz + xw) * v.z);
         float lz = ((xz + yw) * v.x
                 + (yz - xw) * v.y
                 + (1 - (xx + yy)) * v.z);

         v.set(lx, ly, lz);
         return v;
     }

    /**
     * Conjugate over squared length, e.g. (0,0,0,2) has n = 4 and becomes (0,0,0,0.5); below a
     * squared length of 0.001 the quaternion is returned unchanged.
     */
    public Quaternion invert() {
         float n = dot(this, this);
         if (n < 0.001f) {
             return this;
         }

         x = -x / n;
         y = -y / n;
         z = -z / n;
         w /= n;
         return this;
     }

    public Quaternion normalize() {
         float n = (float) Math.sqrt(dot(this, this));

         if (n < 0.001f) {
             return this;
         }

         x /= n;
         y /= n;
         z /= n;
         w /= n;
         return this;
     }

    /**
     * setEulerAngles below uses the same negated half angles but combines the products in another
     * order, so the two give different results for the same input.
     */
    public Quaternion setEulerAnglesXYZ(float x, float y, float z) {
         float sx = (float) Math.sin(x * -0.5);
         float sy = (float) Math.sin(y * -0.5);
         float sz = (float) Math.sin(z * -0.5);
         float cx = (float) Math.cos(x * -0.5);
         float cy = (float) Math.cos(y * -0.5);
         float cz = (float) Math.cos(z * -0.5);

         this.x = cz * sy * cx + sz * cy * sx;
         this.y = sz * cy * cx - cz * sy * sx;
         this.z = cz * cy * sx - sz * sy * cx;
         this.w = cz * cy * cx + sz * sy * sx;
         return this;
     }

    /**
     * Example: (pi, 0, 0) gives sx = -1, cx = 0 and cy = cz = 1, so the result is (-1, 0, 0, 0).
     */
    public Quaternion setEulerAngles(float x, float y, float z) {
         float sx = (float) Math.sin(x * -0.5);
         float sy = (float) Math.sin(y * -0.5);
         float sz = (float) Math.sin(z * -0.5);
         float cx = (float) Math.cos(x * -0.5);
         float cy = (float) Math.cos(y * -0.5);
         float cz = (float) Math.cos(z * -0.5);

         this.x = cz * cy * sx - sz * sy * cx;
         this.y = cz * sy * cx + sz * cy * sx;
         this.z = sz * cy * cx - cz * sy * sx;
         this.w = cz * cy * cx + sz * sy * sx;
         return this;
     }

    public Vector3d getEulerAnglesZYX(Vector3d v) {
         v.y = ((float) Math.asin(-2 * (x * z - w * y)));
         v.x = (-((float) Math.atan2(2 * (w * x + y * z), z * z + (w * w - x * x - y * y))));
         v.z = (-((float) Math.atan2(2 * (w * z + x * y), x * x + w * w - y * y - z * z)));

         return v;
     }

    public Vector3d getEulerAnglesXYZ(Vector3d v) {

         v.y = ((float) Math.asin(2 * y * w + 2 * x * z));
         v.x = (-((float) Math.atan2(-2 * (x * y - w * z), x * x + w * w - y * y - z * z)));
         v.z = (-((float) Math.atan2(-2 * (y * z - w * x), z * z + (w * w - x * x - y * y))));

         return v;
     }

    /**
     * Takes y from asin(zx), then x and z by atan2. Both atan2 arguments are divided by cos(y),
     * which asin keeps non-negative, so the angles do not change. Once |zx| reaches 0.99999, x is
     * fixed at 0, y at plus or minus pi/2, and the remaining turn goes into z. Example: (0,0,0,1)
     * gives zx = 0, zy = 0 and zz = 1, so all three angles are 0.
     */
    public Vector3d getEulerAngles(Vector3d v) {

         float xx = 1 - 2 * y * y - 2 * z * z;
         float xy = 2 * x * y - 2 * z * w;

         float yy = 1 - 2 * x * x - 2 * z * z;
         float yx = 2 * x * y + 2 * z * w;

         float zz = 1 - 2 * x * x - 2 * y * y;
         float zx = 2 * x * z - 2 * y * w;
         float zy = 2 * y * z + 2 * x * w;


         v.y = ((float) Math.asin(zx));
         float sc = 1;
         if (Math.abs(zx) < 0.99999f) {
             sc = (float) Math.cos(v.y);
             v.x = (-((float) Math.atan2(zy / sc, zz / sc)));
             v.z = (-((float) Math.atan2(yx / sc, xx / sc)));
         } else {
             if (zx < 0) {
                 v.x = 0;
                 v.y = -(float) Math.PI * 0.5f;
                 v.z = ((float) Math.atan2(xy, yy));
             } else {
                 v.x = 0;
                 v.y = (float) Math.PI * 0.5f;
                 v.z = (-((float) Math.atan2(xy, yy)));
             }
         }
         return v;
     }

    /**
     * Uses the same formulas and cutoff as getEulerAngles(Vector3d) but hands the three angles to
     * tn.encodeAngles; Transform.toNetwork calls it.
     */
    public void getEulerAngles(TransformNetwork tn) {
         float zx = 2 * x * z - 2 * y * w;
         float ax = 0;
         float ay;
         float az;
         if (Math.abs(zx) < 0.99999f) {
             ay = (float) Math.asin(zx);
             float sc = (float) Math.cos(ay);
             ax = (-((float) Math.atan2((2 * x * w + 2 * y * z) / sc, (1 - 2 * x * x - 2 * y * y) / sc)));
             az = (-((float) Math.atan2((2 * z * w + 2 * x * y) / sc, (1 - 2 * y * y - 2 * z * z) / sc)));
         } else {
             // gimbal lock: the x angle stays 0
             float xy = 2 * x * y - 2 * z * w;
             float yy = 1 - 2 * x * x - 2 * z * z;
             if (zx < 0) {
                 ay = -(float) Math.PI * 0.5f;
                 az = ((float) Math.atan2(xy, yy));
             } else {
                 ay = (float) Math.PI * 0.5f;
                 az = (-((float) Math.atan2(xy, yy)));
             }
         }
         tn.encodeAngles(ax, ay, az);
     }

    /**
     * Sets w = half·from and xyz = from × half. Both inputs must be unit length, and from is
     * cloned so it is not changed. Example: from (1,0,0) and to (0,1,0) give half
     * (0.7071,0.7071,0) and the result (0,0,0.7071,0.7071).
     */
    public Quaternion getRotationQuat(Vector3d from, Vector3d to) {
         // half-way vector between from and to
         Vector3d half = from.clone();
         half.add(to);
         half.normalize();

         w = half.dot(from);
         x = from.y * half.z - from.z * half.y;
         y = from.z * half.x - from.x * half.z;
         z = from.x * half.y - from.y * half.x;
         return this;
     }

    /**
     * Clamps w into [-1, 1] in a local, so the object is not changed, and returns a value in [0,
     * 2pi]; for example w = 0 gives pi.
     */
    public float getAngle() {
         float f = w;

         if (f > 1f) {
             f = 1f;
         }

         if (f < -1f) {
             f = -1f;
         }

         return 2 * (float) Math.acos(f);
     }

    /**
     * Unlike getAngle, this writes the clamped w back into the object. The returned angle is never
     * negative. When sin of the half angle is below 0.001 (w near plus or minus 1), the axis
     * becomes (0,0,1) and 0 is returned.
     */
    public float toAxisAngle(Vector3d axis) {

         if (w > 1) {
             w = 1; // if w>1 acos will produce errors, this cant happen if quaternion is normalised
         }

         if (w < -1) {
             w = -1;
         }

         float angle = 2 * (float) Math.acos(w);

         float s = (float) Math.sin(angle * 0.5f);

         if (Math.abs(s) < 0.001) {
             axis.x = (0);
             axis.y = (0);
             axis.z = (1);
             return 0;
         } else {
             s = (float) (1.0 / s);
         }

         axis.x = x * s;
         axis.y = y * s;
         axis.z = z * s;

         return angle;
     }

    public float getX() {
         return x;
     }

    public void setX(float x) {
         this.x = x;
     }

    public float getY() {
         return y;
     }

    public void setY(float y) {
         this.y = y;
     }

    public float getZ() {
         return z;
     }

    public void setZ(float z) {
         this.z = z;
     }

    public float getW() {
        return w;
    }

    public void setW(float w) {
        this.w = w;
    }

    /**
     * temp receives q2 or its negation, whichever is nearer to q1. It is written before q1 is
     * read, so it must be a different object from q1. Above a dot of 0.95, linear weights are used
     * without renormalizing. Example: a dot of 0.7071 gives angle pi/4, and step 0.5 weights both
     * sides by sin(pi/8)/sin(pi/4), about 0.54.
     */
    public static Quaternion slerp(Quaternion dest, Quaternion temp, Quaternion q1, Quaternion q2, float step) {

         float dot = q1.dot(q1, q2);

         if (dot < 0) {
             dot = -dot;
             temp.set(-q2.x, -q2.y, -q2.z, -q2.w);
         } else {
             temp.set(q2);
         }

         if (dot < 0.95f) {
             float angle = (float) Math.acos(dot);
             dest = dest.lerp(q1, temp, (float) Math.sin(angle * (1 - step)), (float) Math.sin(angle * step));

             return dest.scale((float) (1.0 / Math.sin(angle)));
         }

         return dest.lerp(q1, temp, 1 - step, step);
     }

    /**
     * Normalizes the caller's direction in place and builds right = direction × up and an
     * orthogonal up. The branch with the largest diagonal term (trace, rightX, upY or forwardZ) is
     * taken so that the square-root argument stays well above zero.
     */
    public Quaternion lookRotation(Vector3d direction, Vector3d up) {
         direction.normalize();

         Vector3d right = direction.clone().cross(up);
         right.normalize();
         Vector3d orthoUp = direction.clone().cross(right);
         float rightX = right.x;
         float rightY = right.y;
         float rightZ = right.z;
         float upX = orthoUp.x;
         float upY = orthoUp.y;
         float upZ = orthoUp.z;
         float forwardX = direction.x;
         float forwardY = direction.y;
         float forwardZ = direction.z;
         float trace = rightX + upY + forwardZ;
         float sqrt;

         if (trace > 0) {
             sqrt = (float) Math.sqrt(trace + 1);
             w = sqrt * 0.5f;
             sqrt = 0.5f / sqrt;
             x = (upZ - forwardY) * sqrt;
             y = (forwardX - rightZ) * sqrt;
             z = (rightY - upX) * sqrt;
         } else if ((rightX >= upY) && (rightX >= forwardZ)) {
             sqrt = (float) Math.sqrt(rightX + 1 - upY - forwardZ);
             float scale = 0.5f / sqrt;
             x = 0.5f * sqrt;
             y = (rightY + upX) * scale;
             z = (rightZ + forwardX) * scale;
             w = (upZ - forwardY) * scale;
         } else if (upY > forwardZ) {
             sqrt = (float) Math.sqrt(upY + 1 - rightX - forwardZ);
             float scale = 0.5f / sqrt;
             x = (upX + rightY) * scale;
             y = 0.5f * sqrt;
             z = (forwardY + upZ) * scale;
             w = (forwardX - rightZ) * scale;
         } else {
             sqrt = (float) Math.sqrt(forwardZ + 1 - rightX - upY);
             float scale = 0.5f / sqrt;
             x = (forwardX + rightZ) * scale;
             y = (forwardY + upZ) * scale;
             z = 0.5f * sqrt;
             w = (rightY - upX) * scale;
         }

         return this;
     }

    /**
     * Compares each component within eps, so q and -q, which give the same rotation, compare
     * unequal.
     */
    public boolean equals(Quaternion other, float eps) {
        return Math.abs(x - other.x) <= eps && Math.abs(y - other.y) <= eps
                && Math.abs(z - other.z) <= eps && Math.abs(w - other.w) <= eps;
    }

    /**
     * A normalized copy of rot2 becomes axis-angle. A negative sign forces the angle to be
     * non-positive, an angle above pi is wrapped by 2pi, and the result is scaled by weight.
     * Example: 3pi/2 with weight 0.5 becomes -pi/2, then -pi/4. When |w| is 1, the copy is applied
     * unscaled.
     */
    public Quaternion addmul(Quaternion rot2, float weight, int sign) {

         Quaternion rotation = new Quaternion();
         Vector3d axis = new Vector3d();

         rotation.set(rot2);
         rotation.normalize();

         if (Math.abs(rotation.w) < 1) {

             float angle = rotation.toAxisAngle(axis);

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

             rotation.set(axis, angle);
         }

         return mul(rotation);
     }

    @Override
    public String toString() {
        return "Quaternion{" +
                "x=" + x +
                ", y=" + y +
                ", z=" + z +
                ", w=" + w +
                '}';
    }
}
