/*
 * Effect code 14, the same value as Effect.RADIAL_PROGRESS_BAR, rotated by angle with
 * setIgnoreZ(true); inheritProperties copies only visibility.
 */
package com.rensabex.effects;

public class RechargeEffect extends Effect {
    public RechargeEffect(float angle) {
        super(14);
        setRotationZ(angle);
        setIgnoreZ(true);
    }

    public void inheritProperties(RechargeEffect effect) {
        setVisible(effect.isVisible());
    }

    public void setRechargeState(float rechargeState) {
        setParamf(0, rechargeState);
    }
}
