/*
 * Computes a parabola y = a t² + b t + c through (0, y0), (500, y2) and (1000, 0), which a caller
 * samples as time advances. The curve returns to zero at time 1000.
 */
package com.talbevan.casinosdk.activity.slot.rects.wheel;

import java.util.Random;

public class MoveFinisher {

    private final int startTime;
    private final int finishTime;
    private final float a;
    private final float b;
    private final float c;
    private int currentTime;
    private final Random random = new Random();

    /**
     * x = 0 - начало отрезка
     * x = 1000 - конец отрезка
     */
    public MoveFinisher(float cellHeight, float y0, float signCoef) {
        startTime = 0;
        finishTime = 1000;
        final float x0 = 0;
        final float x1 = finishTime;
        final float y1 = 0;
        final float x2 = 500;
        // The midpoint height is a random 30 to 40 percent of a cell, signed by signCoef.
        final float y2 = (0.3F + 0.1F * random.nextFloat()) * signCoef * cellHeight;
        // With x0 = 0 this reduces to a = (y0 - 2*y2) / 500000, b = (y2 - y0) / 500 - 500a and c =
        // y0. For example, y0 = 0 and y2 = 35 give a = -0.00014 and b = 0.14, which reaches 35 at
        // t = 500 and 0 at t = 1000.
        a = (y1 - ((y2 - y0) * x1 + x2 * y0 - x0 * y2) / (x2 - x0)) / ((x1 - x0 - x2) * x1 + x0 * x2);
        b = (y2 - y0) / (x2 - x0) - a * (x0 + x2);
        c = (x2 * y0 - x0 * y2) / (x2 - x0) + a * x0 * x2;
    }

    public void incTime(int dt) {
        currentTime += dt;
    }

    public float calcNextY() {
        return a * currentTime * currentTime + b * currentTime + c;
    }

    public boolean isFinished() {
        return currentTime >= finishTime;
    }
}
