/*
 * A win banner with a text image 7% of the width from its left edge and a TextObject showing the
 * amount to the right of it. update sets that amount and returns this for chaining, such as
 * update(250).show(); winText exists only after initialize has run fillContent.
 */
package com.talbevan.casinosdk.activity.games.component.gameresult;

import com.rensabex.glfont.TextObject;
import com.talbevan.casinosdk.activity.games.component.GameRect2d;
import com.talbevan.casinosdk.activity.slot.rects.Measure;

public class WinHeaderGameResult extends AbstractHeaderGameResult {
    private TextObject winText;

    public WinHeaderGameResult update(int win) {
        winText.setText(String.valueOf(win));
        return this;
    }

    @Override
    protected void fillContent() {
        setTexture("textures/ui/double_win_back.png");

        GameRect2d message = new GameRect2d();
        message.setTexture("textures/ui/double_win_text.png");
        float proportion = 6.98f;
        Measure measure = new Measure(getHeight() * proportion, getHeight(), -0.1f);
        measure.moveByWidth(getWidth() * 0.07f);
        measure.padding(0.1f);
        measure.measure(message);
        addChild(message);

        winText = new TextObject();
        winText.setMode(1);
        winText.setFont("arialbd.ttf");
        // The font is 45% of the banner height, anchored at 70% of the width and 60% of the
        // height.
        winText.setSize(getHeight() * 0.45f);
        winText.setPosition(getWidth() * 0.7f,getHeight() * 0.6f, -0.1f);
        winText.setBasePoint(0.5f, 0.4f);
        addChild(winText);
    }
}
