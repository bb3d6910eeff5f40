/*
 * A textured prompt that is sized from a given height, centred across its parent and moved in and
 * out by a RectVisibleController. setParent, setPositionY and setPossibleHeight must be called
 * before initialize, which creates the controller in the GONE state and attaches the rect to the
 * parent. run, show, hide and setAutoHideTime all go through that controller, so they need
 * initialize first.
 */
package com.talbevan.casinosdk.activity.games.component.doublegame;

import com.rensabex.core.Rect2d;
import com.talbevan.casinosdk.activity.games.component.GameRect2d;
import com.talbevan.casinosdk.activity.slot.rects.Measure;
import com.talbevan.casinosdk.common.move.RectVisibleController;

public class DoubleGameChooseCardMessage extends GameRect2d {
    private Rect2d parent;
    private float positionY;
    private float possibleHeight;

    private RectVisibleController rectVisibleController;

    public void setParent(Rect2d parent) {
        this.parent = parent;
    }

    /**
     * Only stores the value for initialize and does not call the base setter, so the rect does not
     * move when this is called.
     */
    @Override
    public void setPositionY(float positionY) {
        this.positionY = positionY;
    }

    public void setPossibleHeight(float possibleHeight) {
        this.possibleHeight = possibleHeight;
    }

    public void initialize() {
        // Width is 6.0215054 times the height; a height of 50 gives a width of about 301.
        Measure measure = new Measure(possibleHeight * 6.0215054f, possibleHeight, -10f);
        measure.moveByHeight(positionY);
        // Centres the rect: with a parent width of 800 and a width of 301, the offset is (800 −
        // 301) × 0.5 = 249.5.
        measure.moveByWidth((parent.getWidth() - measure.getWidth()) * 0.5f);
        measure.padding(0.15f);
        measure.measure(this);
        setTexture("textures/ui/double_choose_card.png");

        rectVisibleController = new RectVisibleController();
        rectVisibleController.setVisibleStateConfig(new RectVisibleController.StateConfig(getPositionX(), getPositionY(), getPositionZ(), 1));
        // The gone state moves the rect to the parent's height, and its last StateConfig value is
        // 0.3 instead of 1.
        rectVisibleController.setGoneStateConfig(new RectVisibleController.StateConfig(getPositionX(), parent.getHeight(), getPositionZ(), 0.3f));
        rectVisibleController.setTarget(this);
        rectVisibleController.setState(RectVisibleController.State.GONE);

        parent.addChild(this);
    }

    public void run(int time) {
        rectVisibleController.run(time);
    }

    public void show() {
        rectVisibleController.show();
    }

    public void hide() {
        rectVisibleController.hide();
    }

    public void setAutoHideTime(int autoHideTime) {
        rectVisibleController.setAutoHideTime(autoHideTime);
    }
}
