/*
 * Represents a rotation about the z axis as a 4x4 matrix. cos, -sin, sin and cos fill the
 * upper-left 2x2 block, z and the fourth coordinate pass through, and there is no translation.
 * setAngle is the only way to change it, because every element setter throws
 * UnsupportedOperationException. Matrix4 code can read it, but it cannot be the receiver of
 * mull(Matrix4) or set(Matrix4).
 */
package com.talbevan.tank.common.physics;

public class RotZMatrix3 extends Matrix4 {
    /**
     * Cached from the last setAngle call. Both start at 0, so before that call the matrix sends
     * every x and y to 0 and keeps only z.
     */
    private float sin, cos;

    @Override
    public float a11() {
        return cos;
    }

    /**
     * With sin 1 and cos 0, mull(Vector3d) maps (1, 0, z) to (0, 1, z).
     */
    @Override
    public float a12() {
        return -sin;
    }

    @Override
    public float a13() {
        return 0;
    }

    @Override
    public float a14() {
        return 0;
    }

    @Override
    public float a21() {
        return sin;
    }

    @Override
    public float a22() {
        return cos;
    }

    @Override
    public float a23() {
        return 0;
    }

    @Override
    public float a24() {
        return 0;
    }

    @Override
    public float a31() {
        return 0;
    }

    @Override
    public float a32() {
        return 0;
    }

    @Override
    public float a33() {
        return 1;
    }

    @Override
    public float a34() {
        return 0;
    }

    @Override
    public float a41() {
        return 0;
    }

    @Override
    public float a42() {
        return 0;
    }

    @Override
    public float a43() {
        return 0;
    }

    @Override
    public float a44() {
        return 1;
    }

    @Override
    public void a11(float m11) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void a12(float m12) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void a13(float m13) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void a14(float m14) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void a21(float m21) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void a22(float m22) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void a23(float m23) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void a24(float m24) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void a31(float m31) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void a32(float m32) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void a33(float m33) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void a34(float m34) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void a41(float m41) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void a42(float m42) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void a43(float m43) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void a44(float m44) {
        throw new UnsupportedOperationException();
    }

    /**
     * Takes radians and computes both values through Trig, so the results depend on the ITrig
     * installed there.
     */
    public void setAngle(float rad) {
        this.sin = Trig.sinf(rad);
        this.cos = Trig.cosf(rad);
    }
}
