/*
 * Base for a result panel laid over a parent rect: setParent must come before initialize.
 * initialize sizes the panel from the parent's height, sets its texture, lets the subclass add
 * content through fillContent, then builds a RectVisibleController and finally attaches the panel
 * to the parent. The controller's visible state is the panel's own position and its gone state
 * sits one unit higher in Y. run, show and hide only forward to that controller, so they work only
 * after initialize.
 */
package com.talbevan.casinosdk.activity.poker.components.gameresult;

import com.rensabex.core.Rect2d;
import com.talbevan.casinosdk.activity.games.component.GameRect2d;
import com.talbevan.casinosdk.activity.slot.rects.Measure;
import com.talbevan.casinosdk.common.move.RectVisibleController;

public abstract class GameResult extends GameRect2d {
    /**
     * Width-to-height ratio of the panel: for a parent height of 2 the measure is 10 wide and 2
     * high.
     */
    public static final float PROPORTION = 5.0f;

    private Rect2d parent;

    protected RectVisibleController rectVisibleController;

    public void setParent(Rect2d parent) {
        this.parent = parent;
    }

    public void initialize() {
        float pw = parent.getWidth();
        float ph = parent.getHeight();

        Measure tableMeasure = new Measure(ph * PROPORTION, ph);
        // moveByWidth gets half the leftover width, e.g. 0.5 * (12 - 10) = 1 for a 12-wide parent
        // and a 10-wide panel, which centres the panel across the parent.
        tableMeasure.moveByWidth(0.5f * (pw - tableMeasure.getWidth()));
        tableMeasure.padding(0.05f);
        tableMeasure.measure(this);

        setTexture("textures/poker/poker_excel.png");

        // Runs after the panel has its size, so subclasses can lay out children from getWidth and
        // getHeight.
        fillContent();

        rectVisibleController = new RectVisibleController();
        rectVisibleController.setTarget(this);
        rectVisibleController.setVisibleStateConfig(new RectVisibleController.StateConfig(getPositionX(), getPositionY(), getPositionZ()));
        // The gone state is the visible position offset by +1 in Y; starting in GONE means a new
        // panel needs show() before it appears.
        rectVisibleController.setGoneStateConfig(new RectVisibleController.StateConfig(getPositionX(), getPositionY() + 1, getPositionZ()));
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

    protected abstract void fillContent();
}
