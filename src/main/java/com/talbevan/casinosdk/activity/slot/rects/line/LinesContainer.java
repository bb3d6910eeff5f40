package com.talbevan.casinosdk.activity.slot.rects.line;

import com.rensabex.core.Object3d;
import com.talbevan.casinosdk.activity.games.component.GameRect2d;
import com.talbevan.casinosdk.activity.games.component.doublegame.DoubleGameListener;
import com.talbevan.casinosdk.activity.slot.rects.Measure;
import com.talbevan.casinosdk.games.SlotGameListener;

public class LinesContainer extends GameRect2d implements SlotGameListener, DoubleGameListener {

    private int autoHideTime;
    /**
     * Index of the last attached line; -1 means no line is attached, and lines[0..currentIndex]
     * are the attached children.
     */
    private int currentIndex = -1;
    protected float cellWidth;
    protected float cellHeight;
    protected int colCount;
    protected int rowCount;
    protected Line[] lines;
    protected Object3d parent;


    public LinesContainer(GameRect2d parent, int colCount, int rowCount, float cellWidth, float cellHeight, float offset) {
        this.parent = parent;
        this.colCount = colCount;
        this.rowCount = rowCount;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        // The area spans the parent's width and three cell rows, then is shifted by half of the
        // parent height left over, which centres it vertically. It is measured and attached before
        // the factories run, because each node reads this container's height.
        final Measure measure = new Measure(parent.getWidth(), 3 * cellHeight, -2.0F);
        final float deltaY = 0.5F * (parent.getHeight() - measure.getHeight());
        measure.moveByHeight(deltaY);
        measure.measure(this);
        parent.addChild(this);
        if (colCount == 3) {
            lines = new ThreeLinesFactory().create(this, offset);
        } else if (colCount == 5) {
            lines = new FiveLinesFactory().create(this, offset);
        } else {
            // Only grids of three or five columns have line layouts.
            throw new IllegalArgumentException("colCount can't be " + colCount);
        }

        setMode(1);
    }

    public float getCellWidth() {
        return cellWidth;
    }

    public float getCellHeight() {
        return cellHeight;
    }

    public void setAutoHideTime(int autoHideTime) {
        this.autoHideTime = autoHideTime;
    }

    public void changeLinesCount(int count) {
        final int index = count - 1;
        if (currentIndex != index) {
            int dif = index - currentIndex;
            while (dif != 0) {
                if (dif > 0) {
                    --dif;
                    incLines();
                } else {
                    ++dif;
                    decLines();
                }
            }
        }
    }

    public void incLines() {
        if (currentIndex < lines.length - 1) {
            ++currentIndex;
            final Line line = getCurrentLine();
            addChild(line);
        }
    }

    public void decLines() {
        if (currentIndex >= 0) {
            final Line line = getCurrentLine();
            removeChild(line);
            --currentIndex;
        }
    }

    private Line getCurrentLine() {
        return lines[currentIndex];
    }

    public void show() {
        setVisible(true);
        setAutoHideTime(5000);
    }

    public void hide() {
        setVisible(false);
    }

    @Override
    public void onSpin() {
        hide();
    }

    @Override
    public void onSpinResult(int[] positions, int[] lines, int win) {

    }

    @Override
    public void onChangeBet(int bet, int coins, int linesCount) {

    }

    @Override
    public void onChangeLinesCount(int count) {
        changeLinesCount(count);
        show();
    }

    @Override
    public void onStartDoubleGame() {

    }

    @Override
    public void onStartPlayDoubleGame() {
        hide();
    }

    @Override
    public void onCancelDoubleGame() {

    }

    @Override
    public void onWinDoubleGame(int win) {

    }

    @Override
    public void onLoseDoubleGame() {

    }

    /**
     * The countdown uses the same time units as dt, and a value of 0 or less means no hide is
     * pending; e.g. 5000 with dt 16 hides on the 313th call.
     */
    public void run(int dt) {
        if (autoHideTime > 0) {
            autoHideTime -= dt;
            if (autoHideTime <= 0) {
                hide();
            }
        }
    }
}
