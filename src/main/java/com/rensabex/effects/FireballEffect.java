/*
 * Assembles a fireball with two smoke-trace children that share 40 in parameter 2 but differ in
 * color and in parameter 1 (40 versus 20).
 */
package com.rensabex.effects;

import com.rensabex.core.Object3d;

/**
 * Эффект огненного шара
 *
 */
public class FireballEffect extends Object3d {

    public FireballEffect() {
        Effect fireball = new Effect(Effect.FIREBALL);
        Effect trace = new Effect(Effect.SMOKE_TRACE);
        trace.setParami(0, 0xa00000ff);
        trace.setParamf(1, 40.0f);
        trace.setParamf(2, 40.0f);
        fireball.addChild(trace);
        // Reusing the variable is harmless, because the first trace is already a child of
        // fireball.
        trace = new Effect(Effect.SMOKE_TRACE);
        trace.setParami(0, 0xff00ffff);
        trace.setParamf(1, 20.0f);
        trace.setParamf(2, 40.0f);
        fireball.addChild(trace);

        addChild(fireball);
    }
}
