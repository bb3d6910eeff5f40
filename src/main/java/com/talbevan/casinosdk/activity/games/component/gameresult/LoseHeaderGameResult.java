/*
 * A loss banner with the default ratio and depth. Its text image is as tall as the banner, 6.98
 * times as wide and centred horizontally with no vertical offset.
 */
package com.talbevan.casinosdk.activity.games.component.gameresult;

import com.talbevan.casinosdk.activity.games.component.GameRect2d;
import com.talbevan.casinosdk.activity.slot.rects.Measure;

public class LoseHeaderGameResult extends AbstractHeaderGameResult {

    @Override
    protected void fillContent() {
        setTexture("textures/ui/double_lose_back.png");

        GameRect2d message = new GameRect2d();
        message.setTexture("textures/ui/double_lose_text.png");
        float proportion = 6.98f;
        Measure measure = new Measure(getHeight() * proportion, getHeight(), -0.1f);
        measure.moveByWidth((getWidth() - measure.getWidth()) * 0.5f);
        measure.padding(0.1f);
        measure.measure(message);
        addChild(message);
    }
}
