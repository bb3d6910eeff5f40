/*
 * An exit banner laid out like EnterHeaderMessage with the exit text image. It keeps the inherited
 * GONE start state, so it appears only after show.
 */
package com.talbevan.casinosdk.activity.games.component.gameresult;

import com.talbevan.casinosdk.activity.games.component.GameRect2d;
import com.talbevan.casinosdk.activity.slot.rects.Measure;

public class ExitHeaderMessage extends AbstractHeaderGameResult {
    {
        proportion = 7.8431373f;
        positionZ = -1;
    }

    @Override
    protected void fillContent() {
        setTexture("textures/ui/up_back.png");

        GameRect2d message = new GameRect2d();
        message.setTexture("textures/ui/exit_text.png");
        // This local shadows the field, so the banner's ratio is unaffected.
        float proportion = 8.833333f;
        Measure measure = new Measure(getHeight() * proportion, getHeight(), -0.1f);
        measure.moveByWidth((getWidth() - measure.getWidth()) * 0.5f);
        measure.moveByHeight(getHeight() * 0.1f);
        measure.padding(0.1f);
        measure.measure(message);
        addChild(message);
    }
}
