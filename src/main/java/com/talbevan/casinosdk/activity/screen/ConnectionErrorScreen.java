/*
 * Static error screen. initialize builds a full-screen background with a message text as its
 * child, and show and hide add and remove that background on the interface. run does nothing, and
 * back navigation replaces this screen with a new EnterScreen instead of the default
 * finish-and-disconnect from Screen.
 */
package com.talbevan.casinosdk.activity.screen;

import com.rensabex.core.Rect2d;
import com.rensabex.glfont.TextObject;
import com.rensabex.glsettings.GLSettings;
import com.talbevan.casinosdk.activity.AbstractGameActivity;
import com.talbevan.casinosdk.common.Background;

public class ConnectionErrorScreen extends Screen {
    private Rect2d backgroundRect2d;

    public ConnectionErrorScreen(AbstractGameActivity gameActivity) {
        super(gameActivity);
    }

    @Override
    public void initialize() {
        backgroundRect2d = new Rect2d();
        backgroundRect2d.setSize(2f * GLSettings.getGLWidth(), 2f * GLSettings.getGLHeight());
        backgroundRect2d.setTexture(Background.MENU.getTexture(gameActivity));
        backgroundRect2d.setMode(1);
        backgroundRect2d.setBasePoint(0.5f, 0.5f);
        // The background is at Z 1, and its message child is placed at Z -1.
        backgroundRect2d.setPositionZ(1);

        TextObject messageTextObject = new TextObject();
        messageTextObject.setMode(1);
        messageTextObject.setFont("arialbd.ttf");
        messageTextObject.setSize(0.2f);
        messageTextObject.setBasePoint(0.5f, 0.4f);
        messageTextObject.setPosition(0, 0, -1);
        messageTextObject.setText("Ошибка соединения...");
        backgroundRect2d.addChild(messageTextObject);
    }

    @Override
    public void show() {
        gameActivity.getGameSurfaceContent().getAnInterface().addChild(backgroundRect2d);
    }

    @Override
    public void hide() {
        gameActivity.getGameSurfaceContent().getAnInterface().removeChild(backgroundRect2d);
    }

    @Override
    public void run(int time) {

    }

    @Override
    public void onBack() {
        gameActivity.changeScreen(new EnterScreen(gameActivity));
    }
}
