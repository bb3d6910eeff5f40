/*
 * Pair of angles in radians, named even and odd and also read as t0 and t1, returned by the ITrig
 * solver. A NaN in even marks the pair as absent.
 */
package com.talbevan.tank.common.physics;

public class BiAngle {
    public float even;
    public float odd;

    public BiAngle(float even, float odd) {
        this.even = even;
        this.odd = odd;
    }

    public BiAngle() {
    }

    // false when even is NaN
    public boolean exists() {
        float even = this.even;
        // NaN is the only float that is unequal to itself.
        return even == even;
    }

    public float t0() {
        return even;
    }

    public float t1() {
        return odd;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("BiAngle{");
        sb.append("even=").append(Geom.rad2deg(even));
        sb.append(", odd=").append(Geom.rad2deg(odd));
        sb.append('}');
        return sb.toString();
    }
}
