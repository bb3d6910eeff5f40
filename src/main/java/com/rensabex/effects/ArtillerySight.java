/*
 * Builds an artillery aiming marker from two native effects attached to this object: a sight
 * effect that carries an outer circle as its child, and a separate range circle. The range circle
 * and the sight move independently, and both Y setters negate their input.
 */
package com.rensabex.effects;

import com.rensabex.core.Object3d;

public class ArtillerySight extends Object3d {

    private static final float HEIGHT = 0.2f;
    private Effect rangeCircle;
    private Effect outerCircle;
    private Effect sight;

    public ArtillerySight() {
        outerCircle = arc(0, 360, (int)0xaa0000ff);
        rangeCircle = arc(0, 360, 0x77ffffff);
        sight = new Effect(Effect.SIGHT);
        sight.setParami(5, 0xaa0000ff);
        sight.addChild(outerCircle);
        addChild(sight);
        addChild(rangeCircle);
    }

    /**
     * Makes a full circle from 0 to 360, raised to HEIGHT, with the angles in parameters 1 and 2
     * and the edge color in parameter 4.
     */
    private Effect arc(float startAngle, float finAngle, int edgeColor) {
        Effect arc = new Effect(Effect.CIRCLE);
        arc.setPositionZ(HEIGHT);
        arc.setParamf(1, startAngle);
        arc.setParamf(2, finAngle);
        arc.setParami(4, edgeColor);
        return arc;
    }

    public void setCenterX(float x) {
        rangeCircle.setPositionX(x);
    }

    public void setCenterY(float y) {
        rangeCircle.setPositionY(-y);
    }

    /**
     * Keeps the sight's parameter 5 and the outer circle's edge color equal, as the constructor
     * does with its starting color.
     */
    public void setInnerColor(int color) {
        sight.setParami(5, color);
        outerCircle.setParami(4, color);
    }

    /**
     * Writes half the radius to parameter 1 and the full radius to parameter 2, so 10 gives 5 and
     * 10.
     */
    public void setInnerRadius(float innerRadius) {
        sight.setParamf(1, innerRadius * 0.5f);
        sight.setParamf(2, innerRadius);
    }

    public void setOuterRadius(float outerRadius) {
        this.outerCircle.setParamf(0, outerRadius);
    }

    public void setRange(float range) {
        rangeCircle.setParamf(0, range);
    }

    public void setSightX(float x) {
        sight.setPositionX(x);
    }

    public void setSightY(float y) {
        sight.setPositionY(-y);
    }
}
