/*
 * Extends the line-and-arc sight with a MAGIC_SIGHT effect that starts hidden. switchMagic swaps
 * which of the two is shown and redirects distance updates, and it does nothing when the requested
 * mode is already active.
 */
package com.rensabex.effects;

/**
 * Прицел с переключаемым магическим режимом
 * 
 */
public class MagicSightEffect extends SightEffect {

    private boolean magicOn;
    protected Effect magicSight;

    public MagicSightEffect(float distance, float accuracy, int color) {
        super(distance, accuracy, color);

        magicSight = new Effect(Effect.MAGIC_SIGHT);
        magicSight.setParamf(2, 15f);
        magicSight.setParamf(3, 15f);
        magicSight.setParamf(4, 0.015f);
        magicSight.setParamf(5, 0.1f);
        magicSight.setParami(0, 0xff00ffff);
        magicSight.setVisible(false);
        addChild(magicSight);
    }

    @Override
    public void setDistance(float distance, boolean force) {
        // While magic mode is on, only the magic effect gets the distance, and the base sight
        // keeps its previous distance and line points.
        if (magicOn) {
            if (magicSight != null) {
                magicSight.setParamf(1, distance);
            }
        } else {
            super.setDistance(distance, force);
        }
    }

    public void switchMagic(boolean on) {
        if (magicOn != on) {
            magicOn = on;
            magicSight.setVisible(on);
            lines.setVisible(!on);
            arc.setVisible(!on);
        }
    }

}
