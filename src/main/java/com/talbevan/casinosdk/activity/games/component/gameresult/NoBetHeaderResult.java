/*
 * A no-bet banner that reuses the loss background, with its text image raised by 20% of the banner
 * height.
 */
package com.talbevan.casinosdk.activity.games.component.gameresult;

import com.talbevan.casinosdk.activity.games.component.GameRect2d;
import com.talbevan.casinosdk.activity.slot.rects.Measure;

public class NoBetHeaderResult extends AbstractHeaderGameResult {

    @Override
    protected void fillContent() {
        // This runs inside initialize after the banner has been measured at −10, and before the
        // controller reads getPositionZ, so both its states use −11.
        setPositionZ(-11);
        setTexture("textures/ui/double_lose_back.png");

        GameRect2d message = new GameRect2d();
        message.setTexture("textures/ui/no_bet_text.png");
        float proportion = 6.98f;
        Measure measure = new Measure(getHeight() * proportion, getHeight(), -0.1f);
        measure.moveByWidth((getWidth() - measure.getWidth()) * 0.5f);
        measure.moveByHeight(getHeight() * 0.2f);
        measure.padding(0.1f);
        measure.measure(message);
        addChild(message);
    }
}
