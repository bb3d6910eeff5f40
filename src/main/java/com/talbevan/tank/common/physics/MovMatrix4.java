/*
 * Represents a translation as a 4x4 matrix: the identity except for dx, dy and dz in the last
 * column, which the set methods fill. Every element setter throws UnsupportedOperationException.
 * An instance can therefore be read by Matrix4 code, as the argument of mull(Matrix4), the source
 * of set(Matrix4) or the receiver of mull(Vector3d), but calling mull(Matrix4) or set(Matrix4) on
 * it fails.
 */
package com.talbevan.tank.common.physics;

import com.talbevan.tank.common.net.bean.game.physics.Vector2d;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;

public class MovMatrix4 extends Matrix4 {
    /**
     * Offsets that Matrix4.mull(Vector3d) adds to x, y and z. All start at 0, so a new instance is
     * the identity.
     */
    private float dx, dy, dz;

    @Override
    public float a11() {
        return 1;
    }

    @Override
    public float a12() {
        return 0;
    }

    @Override
    public float a13() {
        return 0;
    }

    /**
     * After set(1, 2, 0), mull(Vector3d) on (3, 4, 5) adds these column values and gives (4, 6,
     * 5).
     */
    @Override
    public float a14() {
        return dx;
    }

    @Override
    public float a21() {
        return 0;
    }

    @Override
    public float a22() {
        return 1;
    }

    @Override
    public float a23() {
        return 0;
    }

    @Override
    public float a24() {
        return dy;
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
        return dz;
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

    /**
     * Elements are derived from the offsets, so writes are refused rather than stored.
     */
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
     * Overwrites all three offsets; nothing carries over from earlier calls.
     */
    public void set(float dx, float dy, float dz) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }

    /**
     * A 2D offset forces dz to 0, so the z coordinate is left unchanged.
     */
    public void set(Vector2d val){
        this.dx = val.getX();
        this.dy = val.getY();
        this.dz = 0f;
    }

    public void set(Vector3d val){
        this.dx = val.x;
        this.dy = val.y;
        this.dz = val.z;
    }


}
