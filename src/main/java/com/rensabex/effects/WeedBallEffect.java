/*
 * Builds a grass-ball effect with one smoke-trace child, whose color and sizes go in parameters 0,
 * 1 and 2, under this object.
 */
package com.rensabex.effects;

import com.rensabex.core.Object3d;

/**
 * Эффект травяного шара
 *
 */
public class WeedBallEffect extends Object3d {

    public WeedBallEffect() {
        Effect weedball = new Effect(Effect.GRASSBALL);
        Effect trace = new Effect(Effect.SMOKE_TRACE);
        trace.setParami(0, 0x8000ff00);
        trace.setParamf(1, 20.0f);
        trace.setParamf(2, 30.0f);
        weedball.addChild(trace);

        addChild(weedball);
    }
}
