/*
 * A GameResult whose content is one message rect, sized to the panel's width and moved by the
 * panel height minus its own height.
 */
package com.talbevan.casinosdk.activity.poker.components.gameresult;

import com.rensabex.core.Rect2d;
import com.talbevan.casinosdk.activity.slot.rects.Measure;

public class LoseGameResult extends GameResult {

    @Override
    protected void fillContent() {
        Rect2d messageRect = new Rect2d();
        messageRect.setTexture("textures/dialog_win_name_lose.png");
        float w = 426.0f;
        float h = 70.0f;
        float p = 0.05f;
        // 426 / 70 is about 6.09, so a panel 10 wide gives a message 10 wide and about 1.64 high;
        // the third Measure argument is -2p, i.e. -0.1.
        float proportion = w / h;
        Measure tableMeasure = new Measure(getWidth(), getWidth() / proportion, -p * 2);
        tableMeasure.moveByHeight(getHeight() - tableMeasure.getHeight());
        tableMeasure.padding(p);
        tableMeasure.measure(messageRect);
        addChild(messageRect);
    }

    /**
     * Sets the auto-hide time to 3000 on the controller created in initialize, so this must be
     * called after initialize.
     */
    public void autoHide() {
        rectVisibleController.setAutoHideTime(3000);
    }
}
