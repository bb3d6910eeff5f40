/*
 * Computes the direction of a 2D vector as an angle in radians, from 0 up to but not including 2π,
 * measured from the positive x axis toward positive pdy.
 */
package com.talbevan.casinosdk.common;

public class Function {

    public static float calcAngle(float dx, float pdy) {
        return (float) calcAngle((double) dx, (double) pdy);
    }

    public static double calcAngle(double dx, double pdy) {
        //====
        //Вычисляем угол вектора
        double angle = 0;
        if (dx != 0) {
            // Base angle in the first quadrant, which the branches below move into the vector's
            // own quadrant; for example, dx -1 and pdy -1 give π/4 and then 5π/4.
            angle = Math.atan(Math.abs(pdy / dx));
            if (dx < 0 && pdy >= 0) {
                angle = Math.PI - angle;
            } else if (dx < 0 && pdy <= 0){
                angle = Math.PI + angle;
            } else if (dx > 0 && pdy < 0){
                angle = 2 * Math.PI - angle;
            }
        } else if (pdy > 0) {
            angle = 90d / 180d * Math.PI;
        } else if (pdy < 0) {
            angle = 270d / 180d * Math.PI;
        }

        return angle;
    }

}
