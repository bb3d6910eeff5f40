/*
 * A ring-shaped progress indicator drawn by a native Effect that initNativeContainer creates. The
 * constructor fills the effect's float parameters from radius and its int parameters with the two
 * colors. setLoad sets the fill fraction, and setWidth and setHeight rewrite the same two
 * radius-based parameters. Width and height both report radius.
 */
package com.talbevan.piratesfight.client.gui;

import com.rensabex.core.Object3d;
import com.rensabex.effects.Effect;

public class RadialProgressBar extends Component {
    private Effect progress;
    protected float radius;

    public RadialProgressBar(float left, float top, float radius, int zIndex, BasePoint basePoint, boolean viewPortFactor, int colorBack, int colorProgress) {
        super(left, top, basePoint, viewPortFactor);
        this.radius = radius;

        // These two parameters start at 0.7 and 0.95 of radius; setWidth and setHeight overwrite
        // them.
        progress.setParamf(0, radius * 0.7f);
        progress.setParamf(1, radius * 0.95f);
        progress.setParami(4, colorBack);
        progress.setParami(5, colorProgress);

        setLayer(zIndex);
    }

    public void flash() {
        progress.setParami(6, 88);
    }

    /**
     * Returns radius itself, not the diameter; getWidth returns the same value.
     */
    @Override
    public float getHeight() {
        return radius;
    }

    @Override
    public Object3d getNativeContainer() {
        return progress;
    }

    @Override
    public float getWidth() {
        return radius;
    }

    @Override
    public void initNativeContainer() {
        progress = new Effect(30);
    }

    /**
     * The argument is used as a fraction of radius: radius 0.2 and height 0.25 set the parameters
     * to 0.15 and 0.2. setWidth writes the same parameters, so whichever runs last wins.
     */
    @Override
    public void setHeight(float height) {
        progress.setParamf(0, radius * (1f - height));
        progress.setParamf(1, radius);

    }

    /**
     * Only values above 1 are clamped, so 1.3 becomes 1. Values below 0 pass through unchanged.
     */
    public void setLoad(float load) {
        progress.setParamf(2, load > 1f ? 1f : load);
    }

    @Override
    public void setWidth(float width) {
        progress.setParamf(0, radius * (1f - width));
        progress.setParamf(1, radius);
    }
}
