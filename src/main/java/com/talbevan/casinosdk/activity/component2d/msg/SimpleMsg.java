/*
 * A message panel 60% of the screen height with a centred bold text child. Its fade alpha is
 * copied onto the text colour so the text fades with the panel.
 */
package com.talbevan.casinosdk.activity.component2d.msg;

import com.rensabex.core.Rect2d;
import com.rensabex.glfont.TextObject;
import com.rensabex.glsettings.GLSettings;
import com.rensabex.input.Interface;

public class SimpleMsg extends AbstractMsg {
    private TextObject textObject;
    
    public SimpleMsg(Rect2d parent, Interface anInterface) {
        super(parent, anInterface);
        float width = GLSettings.getGLWidth();
        float height = GLSettings.getGLHeight() * 0.6f;
        // Replaces the full-screen size set by the parent constructor. The text size below depends
        // on this height, so the order matters.
        setSize(width, height);
        textObject = new TextObject();
        textObject.setMode(1);
        textObject.setLineAlign(0.5f);
        textObject.setFont("arialbd.ttf");
        textObject.setBasePoint(0.5f, 0.5f);
        textObject.setSize(getHeight() * 0.35f);
        // A slightly negative z places the text relative to the panel at the shared message depth.
        textObject.setPositionZ(-1);
        addChild(textObject);
    }

    @Override
    protected void onChangeAlpha(float alpha) {
        textObject.setColor(1, 1, 1, alpha);
    }

    /**
     * Returns this so text can be set right after creation and registration.
     */
    public SimpleMsg setText(String text) {
        textObject.setText(text);
        return this;
    }
}
