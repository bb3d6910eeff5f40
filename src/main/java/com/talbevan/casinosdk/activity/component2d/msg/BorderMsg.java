/*
 * A message showing a caller-chosen texture scaled to its aspect ratio, so it overflows the screen
 * by a factor of 1.7 along the limiting side. It stays visible for 60000 time units instead of the
 * default 2000.
 */
package com.talbevan.casinosdk.activity.component2d.msg;

import com.rensabex.core.Rect2d;
import com.rensabex.glsettings.GLSettings;
import com.rensabex.input.Interface;

public class BorderMsg extends AbstractMsg {
    public BorderMsg(Rect2d parent, Interface anInterface, String texture, float proportion) {
        super(parent, anInterface);
        setTexture(texture);
        float screenProportion = GLSettings.getGLWidth() / GLSettings.getGLHeight();
        float width;
        float height;
        // For example, with a screen ratio of 2 and a proportion of 1.5 on a unit-height screen,
        // height becomes 1.7 and width 2.55. The vertical offset is then 0.35 × (2 − 1.7) = 0.105.
        if (screenProportion > proportion) {
            height = GLSettings.getGLHeight() * 1.7f;
            width = proportion * height;
        } else {
            width = GLSettings.getGLWidth() * 1.7f;
            height = width / proportion;
        }
        setSize(width, height);
        float heightOffset = 0.35f * (GLSettings.getGLHeight() * 2 - height);
        setPositionY(getPositionY() + heightOffset);
        visibleTime = 60000;
    }

    @Override
    protected void onChangeAlpha(float alpha) {
    }
}
