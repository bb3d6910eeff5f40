/*
 * Exit variant of AbstractEnterScreen. initializeContent builds the header message without showing
 * it, a balance label with a star, and a row of money with a coin icon followed by remaining
 * credits with a chip icon, centred as one group. fillStarData puts credits with a chip in the
 * footer line. show, hide and run forward to the header, and hide also detaches the background
 * that the base initialize attached.
 */
package com.talbevan.casinosdk.activity.screen;

import com.rensabex.core.Rect2d;
import com.rensabex.glfont.TextObject;
import com.rensabex.glsettings.GLSettings;
import com.rensabex.input.Interface;
import com.talbevan.casinosdk.Main;
import com.talbevan.casinosdk.activity.AbstractGameActivity;
import com.talbevan.casinosdk.activity.games.component.gameresult.ExitHeaderMessage;

public class ExitScreen extends AbstractEnterScreen {
    private ExitHeaderMessage exitHeaderMessage;

    public ExitScreen(AbstractGameActivity gameActivity) {
        super(gameActivity);
    }

    @Override
    protected void initializeContent() {
        exitHeaderMessage = new ExitHeaderMessage();
        exitHeaderMessage.setParent(backgroundRect2d);
        // Unlike EnterScreen, the header is not shown during initialization; it appears only when
        // show() is called.
        exitHeaderMessage.initialize();

        float textPositionY = GLSettings.getGLHeight() + 0.2f;
        float balanceCreditsPositionY = GLSettings.getGLHeight() - 0.15f;
        TextObject textObject = createTextObject("Ваш баланс:", GLSettings.getGLWidth(), textPositionY);
        TextObject textStar = createTextObject("*", textObject.getPositionX() + 0.5f * textObject.getWidth() + 0.1f, textObject.getPositionY() + 0.3f * textObject.getHeight());
        backgroundRect2d.addChild(textObject);

        TextObject coinsTextObject = createTextObject("" + Main.getSlotGame().getMoney(), 0, balanceCreditsPositionY);
        TextObject creditsTextObject = createTextObject("" + Main.getSlotGame().getRemainingCredits(), 0, balanceCreditsPositionY);
        Rect2d coinsIcon = createIconRect2d("textures/ui/coin.png", 0, balanceCreditsPositionY);
        Rect2d creditsIcon = createIconRect2d("textures/ui/chip.png", 0, balanceCreditsPositionY);

        // The row is coin text, a 0.05 gap, coin icon, a 0.1 gap, credit text, a 0.05 gap, then
        // chip icon; the sum lists the same parts in another order, which gives the same total.
        float creditsSumWidth = creditsTextObject.getWidth() + 0.05f + creditsIcon.getWidth() + 0.1f + coinsTextObject.getWidth() + 0.05f + coinsIcon.getWidth();
        float offset = GLSettings.getGLWidth() - 0.5f * creditsSumWidth;
        // Each X is offset plus the widths before the item plus half its own width. Example:
        // GLWidth 1.6, coin text 0.2, credit text 0.3, icons 0.25 each gives a sum of 1.2 and an
        // offset of 1.0. The coin text then sits at 1.1, the coin icon at 1.375, the credit text
        // at 1.75 and the chip icon at 2.075, so the row spans 1.0 to 2.2.
        coinsTextObject.setPositionX(offset + 0.5f * coinsTextObject.getWidth());
        coinsIcon.setPositionX(offset + coinsTextObject.getWidth() + 0.05f + 0.5f * coinsIcon.getWidth());
        creditsTextObject.setPositionX(offset + coinsTextObject.getWidth() + 0.05f + coinsIcon.getWidth() + 0.1f + 0.5f * creditsTextObject.getWidth());
        creditsIcon.setPositionX(offset + coinsTextObject.getWidth() + 0.05f + coinsIcon.getWidth() + 0.1f + creditsTextObject.getWidth() + 0.05f + 0.5f * creditsIcon.getWidth());

        backgroundRect2d.addChild(coinsTextObject);
        backgroundRect2d.addChild(textStar);
        backgroundRect2d.addChild(coinsIcon);
        backgroundRect2d.addChild(creditsTextObject);
        backgroundRect2d.addChild(creditsIcon);
    }

    @Override
    protected void fillStarData(TextObject textObject, Rect2d rect2d) {
        // The footer line shows total credits here, while the row above shows remaining credits.
        textObject.setText("" + Main.getSlotGame().getCredits());
        rect2d.setTexture("textures/ui/chip.png");
    }

    @Override
    public void show() {
        exitHeaderMessage.show();
    }

    @Override
    public void hide() {
        exitHeaderMessage.hide();
        Interface anInterface = gameActivity.getGameSurfaceContent().getAnInterface();
        anInterface.removeChild(backgroundRect2d);
    }

    @Override
    public void run(int time) {
        exitHeaderMessage.run(time);
    }
}
