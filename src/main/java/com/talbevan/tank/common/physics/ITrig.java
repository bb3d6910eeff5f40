/*
 * Float trigonometry provider: sine, cosine, square, square root, arcsine, arctangent and
 * hypotenuse, points on a circle given by centre, radius and angle, and a three-coefficient solver
 * whose two results come back in a BiAngle, either new or filled into one passed in.
 */
package com.talbevan.tank.common.physics;

import com.talbevan.tank.common.net.bean.game.physics.Vector2d;

public interface ITrig {
    Vector2d circlePint(Vector2d center, float r, float a);
    Vector2d circlePint(float x, float y, float r, float a);

    BiAngle solveLiniarEquention(float a, float b, float c);
    void solveLiniarEquention(float a, float b, float c, BiAngle ret);
    boolean isCounterClockwise(float a, float b);

    float cosf(final float x);
    float sinf(final float x);
    float sqrf(final float x);
    float sqrtf(final float x);

    float sgnpow(int x);




    float hypo(final float dx, final float dy);
    float asinf(final float x);
    float atanf(final float x);
}
