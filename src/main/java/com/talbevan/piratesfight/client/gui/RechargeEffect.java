/*
 * Wraps a native Effect as a child object that draws a recharge indicator over an angular range,
 * using three int parameters for the loaded, loading and loading-background colors. The object
 * starts invisible and the effect starts non-renderable; setLoad and setRadius each make the
 * effect renderable. setRadius generates a 16-point circle and pushes it into the same
 * float-vector parameter that setPositions sets directly. setSecondary swaps in half-transparent
 * colors.
 */
package com.talbevan.piratesfight.client.gui;

import com.rensabex.core.Object3d;
import com.rensabex.effects.Effect;
import com.talbevan.tank.common.physics.Geom;

public class RechargeEffect extends Object3d {
    private static final float MIN_RADIUS = 0.06f;
    private Color loadingColor = new Color(1, 1, 0, 1);
    private Color loadingColorBack = new Color(1, (float) 56 / 255, 0, 1);
    private Color loadedColor = new Color(0, (float) 200 / 255, 0, 1);
    private Color loadingColorAlpha = new Color(1, 1, 0, 0.5f);
    private Color loadingColorBackAlpha = new Color(1, (float) 56 / 255, 0, 0.5f);
    private Color loadedColorAlpha = new Color(0, (float) 200 / 255, 0, 0.5f);
    private Effect effect = new Effect(41);
    /**
     * Interleaved x, y pairs for the 16 points given to the effect's int parameter 0; setRadius
     * refills them.
     */
    protected float[] poses = new float[2 * 16];

    public RechargeEffect(float radius, float angle, float innerRadius, float outerRadius) {
        setVisible(false);
        effect.setParami(0, 16);
        effect.setParami(1, loadedColor.getIntValue());
        effect.setParami(2, loadingColor.getIntValue());
        effect.setParami(3, loadingColorBack.getIntValue());
        // The range runs from angle - 90 to angle + radius - 90 degrees, with the radius argument
        // added to angle and the result converted to radians. For example, angle 30 and radius 60
        // give -60° to 0°, about -1.047 to 0 rad.
        effect.setParamf(2, Geom.deg2rad(angle - 90));
        effect.setParamf(3, Geom.deg2rad(angle + radius - 90));
        effect.setParamf(4, innerRadius);
        effect.setParamf(5, outerRadius);
        effect.setParamf(1, 0.5f);
        effect.setRenderable(false);
        effect.useZAsLayer(true);
        effect.setPositionZ(4);
        transformByParent(false);
        addChild(effect);
    }

    public Color getLoadedColor() {
        return loadedColor;
    }

    public Color getLoadingColor() {
        return loadingColor;
    }

    public Color getLoadingColorBack() {
        return loadingColorBack;
    }

    public void setLoad(float f) {
        effect.setParamf(0, f);
        effect.setRenderable(true);
    }

    /**
     * Each setter stores the color and pushes its int value at once, replacing any
     * half-transparent value that setSecondary wrote.
     */
    public void setLoadedColor(Color loadedColor) {
        this.loadedColor = loadedColor;
        effect.setParami(1, loadedColor.getIntValue());
    }

    public void setLoadingColor(Color loadingColor) {
        this.loadingColor = loadingColor;
        effect.setParami(2, loadingColor.getIntValue());
    }

    public void setLoadingColorBack(Color loadingColorBack) {
        this.loadingColorBack = loadingColorBack;
        effect.setParami(3, loadingColorBack.getIntValue());
    }

    public void setPositions(float[] points) {
        effect.setParamfv(0, points);
    }

    public void setRadius(float radius) {
        // Radii below 0.06 are raised to 0.06, so the circle never collapses to a point.
        if (radius < MIN_RADIUS) {
            radius = MIN_RADIUS;
        }

        // 16 points evenly spaced on a circle, going clockwise
        for (int i = 0; i < 16; i++) {
            // With radius 0.1, i = 0 gives (0, 0.1) and i = 4 gives (-0.1, 0). The angle steps by
            // -2π/16, starting from the positive y axis.
            poses[i * 2 + 0] = radius * (float) Math.sin((float) -i * 2 * (float) Math.PI / 16);
            poses[i * 2 + 1] = radius * (float) Math.cos((float) -i * 2 * (float) Math.PI / 16);
        }
        // Overwrites any points set by setPositions. Float parameter 1 also receives the clamped
        // radius.
        effect.setParamfv(0, poses);
        effect.setParamf(1, radius);
        effect.setRenderable(true);
    }

    /**
     * Only the effect's parameters change. The color fields keep their opaque values, so the
     * getters still return those.
     */
    public void setSecondary() {
        effect.setParami(1, loadedColorAlpha.getIntValue());
        effect.setParami(2, loadingColorAlpha.getIntValue());
        effect.setParami(3, loadingColorBackAlpha.getIntValue());
    }
}
