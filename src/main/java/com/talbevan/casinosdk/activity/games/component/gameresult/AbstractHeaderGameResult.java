/*
 * Base for header banners that span the parent's full width, sit against its top edge and slide
 * between a visible and a gone position. setParent must come first. initialize sizes the banner,
 * lets the subclass add textures and children in fillContent, builds the controller in the GONE
 * state and attaches the banner to the parent. run, show, hide and setAutoHideTime need initialize
 * to have run.
 */
package com.talbevan.casinosdk.activity.games.component.gameresult;

import com.rensabex.core.Rect2d;
import com.talbevan.casinosdk.activity.games.component.GameRect2d;
import com.talbevan.casinosdk.activity.slot.rects.Measure;
import com.talbevan.casinosdk.common.move.RectVisibleController;

public abstract class AbstractHeaderGameResult extends GameRect2d {
    protected Rect2d parent;
    /**
     * Width-to-height ratio: a parent width of 800 gives a height of about 61. Subclass instance
     * initializers override it, and they run before initialize.
     */
    protected float proportion = 13.114754f;
    protected float positionZ = -10;

    protected RectVisibleController rectVisibleController;

    public void setParent(Rect2d parent) {
        this.parent = parent;
    }

    public void initialize() {
        Measure measure = new Measure(parent.getWidth(), parent.getWidth() / proportion, positionZ);
        // Offsets the banner by the parent height minus its own height; for example, 480 − 61 =
        // 419.
        measure.moveByHeight(parent.getHeight() - measure.getHeight());
        measure.measure(this);

        // Called after measuring, so subclasses can lay out children from getWidth and getHeight.
        fillContent();

        rectVisibleController = new RectVisibleController();
        rectVisibleController.setVisibleStateConfig(new RectVisibleController.StateConfig(getPositionX(), getPositionY(), getPositionZ(), 1));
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

    protected abstract void fillContent();
}
