/*
 * Stretches the poker table background over the whole view when initializePosition is called,
 * sizing it to twice the GL extents and anchoring it at their negatives.
 */
package com.talbevan.casinosdk.activity.poker.components;

import com.rensabex.core.Rect2d;
import com.rensabex.glsettings.GLSettings;

public class PokerRect extends Rect2d {

    public void initializePosition() {
        float width = 2 * GLSettings.getGLWidth();
        float height = 2 * GLSettings.getGLHeight();

        setSize(width, height);
        setMode(1);
        setBasePoint(0, 0);
        setPosition(-GLSettings.getGLWidth(), -GLSettings.getGLHeight(), 0);

        setTexture("textures/poker/background.png");
    }
}
