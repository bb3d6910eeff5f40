/*
 * Implements the trig contract with java.lang.Math double routines cast to float, plus helpers
 * built on them. Both solveLiniarEquention forms share one solver that writes two candidate angles
 * into a BiAngle.
 */
package com.talbevan.tank.common.physics;

import com.talbevan.tank.common.net.bean.game.physics.Vector2d;

public class TrigStandart implements ITrig {

    @Override
    public float asinf(float f) {
        return (float) Math.asin(f);
    }

    @Override
    public float atanf(float f) {
        return (float) Math.atan(f);
    }

    @Override
    public Vector2d circlePint(float centerX, float centerY, float radius, float angle) {
        return new Vector2d(cosf(angle) * radius + centerX, sinf(angle) * radius + centerY);
    }

    @Override
    public float cosf(float angle) {
        return (float) Math.cos(angle);
    }

    @Override
    public float hypo(float x, float y) {
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public boolean isCounterClockwise(float centralAngle, float derivationAngle) {
        return Geom.angleMinDist(centralAngle, derivationAngle) > 0;
    }

    /**
     * Returns (-1)^i: 1 for even i and -1 for odd i, including negative odd i, where i % 2 is -1.
     */
    @Override
    public float sgnpow(int i) {
        return i % 2 == 0 ? 1 : -1;
    }

    @Override
    public float sinf(float angle) {
        return (float) Math.sin(angle);
    }

    /**
     * Solves a·cos x + b·sin x = c by rewriting the left side as hypo·sin(x + φ). For a=0, b=1,
     * c=0.5 it gives even = π/6 and odd = 5π/6. When |c| exceeds hypo, only even is set, to NaN,
     * and odd keeps its old value.
     */
    @Override
    public void solveLiniarEquention(float a, float b, float c, BiAngle angle) {
        float hypo = hypo(a, b);
        float asinf_c_hypo = asinf(c / hypo);

        // false only when the arcsine is NaN, i.e. there is no solution
        if (asinf_c_hypo == asinf_c_hypo) {
            float atanf_a_b = atanf(a / b);
            // Adding π for negative b turns atan(a/b) into the phase φ with cos φ = b/hypo.
            if (b < 0) {
                atanf_a_b += Geom.M_PI_F;
            }

            angle.even = asinf_c_hypo - atanf_a_b;

            angle.odd = Geom.M_PI_F - asinf_c_hypo - atanf_a_b;

        } else {
            angle.even = Float.NaN;
        }
    }

    @Override
    public float sqrf(float number) {
        return number * number;
    }

    @Override
    public float sqrtf(float number) {
        return (float) Math.sqrt(number);
    }

    @Override
    public Vector2d circlePint(Vector2d center, float radius, float radian) {
        return circlePint(center.getX(), center.getY(), radius, radian);
    }

    @Override
    public BiAngle solveLiniarEquention(float a, float b, float c) {
        BiAngle biAngle = new BiAngle();
        solveLiniarEquention(a, b, c, biAngle);
        return biAngle;
    }

}
