/*
 * Holds one LoseGameResult panel inside a parent rect. setParent and setMeasure must be called
 * before initialize, which lays this rect out from the measure, creates and initializes the lose
 * panel with this container as its parent, then attaches the container to the parent.
 */
package com.talbevan.casinosdk.activity.poker.components.gameresult;

import com.rensabex.core.Rect2d;
import com.talbevan.casinosdk.activity.slot.rects.Measure;

public class GameResultContainer extends Rect2d {
    private Rect2d parent;

    private Measure measure;

    private LoseGameResult loseGameResult;

    public void setParent(Rect2d parent) {
        this.parent = parent;
    }

    public void setMeasure(Measure measure) {
        this.measure = measure;
    }

    public LoseGameResult getLoseGameResult() {
        return loseGameResult;
    }

    /**
     * loseGameResult is null until initialize runs, so this must come after it.
     */
    public void hideAll() {
        loseGameResult.hide();
    }

    public void initialize() {
        measure.measure(this);

        loseGameResult = new LoseGameResult();
        loseGameResult.setParent(this);
        loseGameResult.initialize();

        parent.addChild(this);
    }

    /**
     * Forwards the frame time so the lose panel's show and hide movement advances.
     */
    public void run(int time) {
        loseGameResult.run(time);
    }
}
