/*
 * Draws a square colour marker centred on one grid cell of a LinesContainer. It is sized like a
 * line's thickness, placed with the same cell-centre formula as LineNode, and kept at its own
 * depth.
 */
package com.talbevan.casinosdk.activity.slot.rects.line;

import com.rensabex.core.Rect2d;
import com.talbevan.casinosdk.common.Color;

public class LinePoint extends Rect2d {

    private static final float POSITION_Z = -2.0F;

    private LinesContainer linesContainer;
    private int x;
    private int y;
    private float offset;

    public LinePoint(LinesContainer linesContainer, int x, int y, float offset, Color color) {
        this.linesContainer = linesContainer;
        this.x = x;
        this.y = y;
        this.offset = offset;
        setMode(1);
        setBasePoint(0.5F, 0.5F);
        setTexture("textures/slot/slots_square.png");
        setColorMul(color.getR(), color.getG(), color.getB(), color.getA());
        measure();
    }

    private void measure() {
        final float cellWidth = linesContainer.getCellWidth();
        final float cellHeight = linesContainer.getCellHeight();
        // Example: a cellHeight of 80 gives a 19.2 by 19.2 square.
        final float pointSize = cellHeight * LineNode.HEIGHT_COEF;
        setWidth(pointSize);
        setHeight(pointSize);
        final float containerHeight = linesContainer.getHeight();
        final float positionX = cellWidth * (x + 0.5F);
        // Row 0 sits half a cell below the container's height; e.g. height 240, cellHeight 80 and
        // y=2 give 240 - 200 = 40.
        final float positionY = containerHeight - (y + 0.5F) * cellHeight;
        setPosition(offset + positionX, positionY, POSITION_Z);
    }
}
