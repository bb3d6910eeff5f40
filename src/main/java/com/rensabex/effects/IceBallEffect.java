/*
 * Builds an ice-ball effect with one smoke-trace child, whose color and sizes go in parameters 0,
 * 1 and 2, under this object.
 */
package com.rensabex.effects;

import com.rensabex.core.Object3d;

/**
 * Эффект ледяного шара
 *
 */
public class IceBallEffect extends Object3d {

    public IceBallEffect() {
        Effect iceball = new Effect(Effect.ICEBALL);
        Effect trace = new Effect(Effect.SMOKE_TRACE);
        trace.setParami(0, 0xa0ffe0a0);
        trace.setParamf(1, 20.0f);
        trace.setParamf(2, 30.0f);
        iceball.addChild(trace);

        addChild(iceball);
    }
}
