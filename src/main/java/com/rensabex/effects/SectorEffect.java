/*
 * Drives a native SECTOR effect between two radii that starts as soon as it is built. It mirrors
 * the angles in Java so that inAngle works without a native call.
 */
package com.rensabex.effects;

import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.tank.common.physics.Geom;

public class SectorEffect extends Effect {

    float angle;
    float angleBand;

    public SectorEffect(float innerRadius, float outerRadius) {
        super(Effect.SECTOR);
        setParamf(0, innerRadius);
        setParamf(1, outerRadius);
        start();
    }

    /**
     * Compares against the midpoint and half the band: angles 30 and 90 give midpoint 60 and band
     * 60, so a direction within 30 of 60 by Geom.angleMinDistAbs passes. Before setAngles both
     * fields are 0.
     */
    public boolean inAngle(float angle) {
        return Geom.angleMinDistAbs(this.angle, angle) <= angleBand / 2.0f;
    }

    public void setAlpha(float alpha) {
        setParamf(5, alpha);
    }

    public void setAngles(float startAngle, float finishAngle) {
        setParamf(2, startAngle);
        setParamf(3, finishAngle);
        angle = (startAngle + finishAngle) * 0.5f;
        angleBand = Math.abs(finishAngle - startAngle);
    }

    public void setLoad(float load) {
        setParamf(4, load);
    }

    public void setLoadedColor(Color color) {
        setParami(0, color.getIntValue());
    }


    public void setLoadingColor(Color color) {
        setParami(1, color.getIntValue());
    }
    
}
