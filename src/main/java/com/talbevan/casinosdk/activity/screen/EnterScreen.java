/*
 * Menu screen built on AbstractEnterScreen. initializeContent adds a header message that is shown
 * at once, a balance label with a star, and the slot game's credits with a chip icon, centred as a
 * pair. fillStarData puts the money value and a coin icon in the base class's footer line. show
 * re-shows the header and run drives it, while hide hides the header and detaches the whole
 * background that the base initialize attached.
 */
package com.talbevan.casinosdk.activity.screen;

import android.util.Log;

import com.rensabex.core.Rect2d;
import com.rensabex.glfont.TextObject;
import com.rensabex.glsettings.GLSettings;
import com.rensabex.input.Interface;
import com.talbevan.casinosdk.Main;
import com.talbevan.casinosdk.activity.AbstractGameActivity;
import com.talbevan.casinosdk.activity.games.component.gameresult.EnterHeaderMessage;

public class EnterScreen extends AbstractEnterScreen {
    private EnterHeaderMessage enterHeaderMessage;

    public EnterScreen(AbstractGameActivity gameActivity) {
        super(gameActivity);
    }

    @Override
    protected void initializeContent() {
        enterHeaderMessage = new EnterHeaderMessage();
        enterHeaderMessage.setParent(backgroundRect2d);
        enterHeaderMessage.initialize();
        enterHeaderMessage.show();

        float textPositionY = GLSettings.getGLHeight() + 0.2f;
        float balanceCreditsPositionY = GLSettings.getGLHeight() - 0.15f;
        TextObject textObject = createTextObject("Ваш баланс:", GLSettings.getGLWidth(), textPositionY);
        // The star goes 0.1 past the label's right edge (its centre plus half its width) and is
        // raised by 0.3 of the label's height.
        TextObject textStar = createTextObject("*", textObject.getPositionX() + 0.5f * textObject.getWidth() + 0.1f, textObject.getPositionY() + 0.3f * textObject.getHeight());
        backgroundRect2d.addChild(textObject);
        backgroundRect2d.addChild(textStar);

        // Credits are read once, when the screen is built; nothing in this class updates the text
        // later.
        TextObject creditsTextObject = createTextObject("" + Main.getSlotGame().getCredits(), 1f, balanceCreditsPositionY);
        Rect2d creditsIcon = createIconRect2d("textures/ui/chip.png", 0, balanceCreditsPositionY);

        // The number and icon with a 0.05 gap span creditsSumWidth, and offset is the group's left
        // edge, so its centre lands on X = GLWidth. Example: GLWidth 1.6, text 0.3, icon 0.25
        // gives a sum of 0.6 and an offset of 1.3, so the text sits at 1.45 and the icon at 1.3 +
        // 0.3 + 0.05 + 0.125 = 1.775.
        float creditsSumWidth = creditsTextObject.getWidth() + creditsIcon.getWidth() + 0.05f;
        float offset = GLSettings.getGLWidth() - 0.5f * creditsSumWidth;
        creditsTextObject.setPositionX(offset + 0.5f * creditsTextObject.getWidth());
        creditsIcon.setPositionX(offset + creditsTextObject.getWidth() + 0.05f + 0.5f * creditsIcon.getWidth());
        backgroundRect2d.addChild(creditsTextObject);
        backgroundRect2d.addChild(creditsIcon);
    }

    @Override
    protected void fillStarData(TextObject textObject, Rect2d rect2d) {
        textObject.setText("" + Main.getSlotGame().getMoney());
        rect2d.setTexture("textures/ui/coin.png");
    }

    @Override
    public void show() {
        Log.i("S2W", "EnterScreen.show");

        enterHeaderMessage.show();
    }

    @Override
    public void hide() {
        enterHeaderMessage.hide();
        Interface anInterface = gameActivity.getGameSurfaceContent().getAnInterface();
        anInterface.removeChild(backgroundRect2d);
    }

    @Override
    public void run(int time) {
        enterHeaderMessage.run(time);
    }
}
