/*
 * Builds a full-screen backdrop that shows the poker background texture cropped to the screen's
 * aspect ratio. The constructor first sizes the rect to twice the GL width and height and puts
 * base point 0,0 at their negatives, so it spans -w to +w and -h to +h. It then picks texture
 * coordinates that trim the texture evenly on one axis.
 */
package com.talbevan.casinosdk.activity.poker.components;

import com.rensabex.core.Rect2d;
import com.rensabex.glsettings.GLSettings;

public class PokerBaseRect extends Rect2d {

    public PokerBaseRect() {
        initializeSize();
        initializeBackground();
    }

    private void initializeSize() {
        float width = 2 * GLSettings.getGLWidth();
        float height = 2 * GLSettings.getGLHeight();

        setWidth(width);
        setHeight(height);
        setBasePoint(0.0f, 0.0f);
        setPosition(-GLSettings.getGLWidth(), -GLSettings.getGLHeight(), 0.0f);
    }

    private void initializeBackground() {
        float uvStart0x = 0.0f;
        float uvStart0y = 0.0f;
        // The texture ratio is 16:9.6, about 1.667. A narrower screen crops u, a wider one crops
        // v, and an equal ratio leaves both margins at 0.
        float requiredProportion = 16 / 9.6f;
        float currentProportion = GLSettings.getGLWidth() / GLSettings.getGLHeight();

        // The centred share of the texture that matches the screen is kept; e.g. width/height 1.5
        // keeps 1.5 / 1.667 = 0.9 of the width, so u runs from 0.05 to 0.95.
        if (requiredProportion > currentProportion) {
            uvStart0x = (1.0f - currentProportion / requiredProportion) * 0.5f;
        } else {
            // For a wider screen, e.g. ratio 2.0, 1.667 / 2 = 0.833 of the height is kept, so v
            // runs from about 0.083 to 0.917.
            uvStart0y = (1.0f - requiredProportion / currentProportion) * 0.5f;
        }
        float uvStart1x = 1.0f - uvStart0x;
        setTextureCoords(uvStart0x, uvStart0y, uvStart1x, 1.0f - uvStart0y);
        setTexture("textures/poker/poker_back.png");
    }
}
