/*
 * A welcome banner with a taller ratio and depth −1. It places a centred welcome image on the back
 * texture and, unlike its siblings, switches the inherited GONE start state to VISIBLE.
 */
package com.talbevan.casinosdk.activity.games.component.gameresult;

import com.talbevan.casinosdk.activity.games.component.GameRect2d;
import com.talbevan.casinosdk.activity.slot.rects.Measure;
import com.talbevan.casinosdk.common.move.RectVisibleController;

public class EnterHeaderMessage extends AbstractHeaderGameResult {
    {
        proportion = 7.8431373f;
        positionZ = -1;
    }

    @Override
    public void initialize() {
        super.initialize();

        rectVisibleController.setState(RectVisibleController.State.VISIBLE);
    }

    @Override
    protected void fillContent() {
        setTexture("textures/ui/up_back.png");

        GameRect2d message = new GameRect2d();
        message.setTexture("textures/ui/welcome_text.png");
        // This local shadows the field, so the banner's own ratio is not changed.
        float proportion = 8.833333f;
        // The text image matches the banner's height and is 8.833333 times as wide, then is
        // centred and raised by 10% of the height; a height of 100 gives a width of about 883.
        Measure measure = new Measure(getHeight() * proportion, getHeight(), -0.1f);
        measure.moveByWidth((getWidth() - measure.getWidth()) * 0.5f);
        measure.moveByHeight(getHeight() * 0.1f);
        measure.padding(0.1f);
        measure.measure(message);
        addChild(message);

    }
}
