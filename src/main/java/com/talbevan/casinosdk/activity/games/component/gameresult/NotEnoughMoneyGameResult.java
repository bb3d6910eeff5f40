/*
 * A not-enough-money banner with the loss background. The text image is 6.98 times as wide as it
 * is tall, centred and raised by 20% of the height, at the default depth.
 */
package com.talbevan.casinosdk.activity.games.component.gameresult;

import com.talbevan.casinosdk.activity.games.component.GameRect2d;
import com.talbevan.casinosdk.activity.slot.rects.Measure;

public class NotEnoughMoneyGameResult extends AbstractHeaderGameResult {

    @Override
    protected void fillContent() {
        setTexture("textures/ui/double_lose_back.png");

        GameRect2d message = new GameRect2d();
        message.setTexture("textures/ui/not_enough_money_text.png");
        float proportion = 6.98f;
        Measure measure = new Measure(getHeight() * proportion, getHeight(), -0.1f);
        measure.moveByWidth((getWidth() - measure.getWidth()) * 0.5f);
        measure.moveByHeight(getHeight() * 0.2f);
        measure.padding(0.1f);
        measure.measure(message);
        addChild(message);
    }
}
