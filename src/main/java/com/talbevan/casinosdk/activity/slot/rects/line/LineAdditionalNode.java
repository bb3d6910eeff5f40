/*
 * Draws the short faded stub that extends a pay line beyond its first or last wheel. The sign of
 * length picks the side: zero or negative keeps the texture as is and reaches toward lower x,
 * positive flips it horizontally and reaches toward higher x. measure turns the wheel and row into
 * container coordinates and centres the stub half its length from the cell centre plus the offset.
 */
package com.talbevan.casinosdk.activity.slot.rects.line;

import com.talbevan.casinosdk.activity.games.component.GameRect2d;
import com.talbevan.casinosdk.common.Color;

public class LineAdditionalNode extends GameRect2d {

    private static final float POSITION_Z = -0.5F;
    private int x;
    private int y;
    private float offset;
    private float length;
    private LinesContainer linesContainer;

    public LineAdditionalNode(LinesContainer linesContainer, int x, int y, float length, float offset, Color color) {
        this.linesContainer = linesContainer;
        this.x = x;
        this.y = y;
        this.length = length;
        this.offset = offset;
        setTexture("textures/slot/slots_line_opacity.png");
        // mirror the texture for the right-hand end
        if (length <= 0) {
            setTextureCoords(0, 0, 1, 1);
        } else {
            setTextureCoords(1, 0, 0, 1);
        }
        setMode(1);
        setBasePoint(0.5F, 0.5F);
        setPosition(0, 0, POSITION_Z);
        // Height is 0.24 of a cell; the width uses the absolute length, so a negative length still
        // gives a positive size.
        setSize(Math.abs(length), linesContainer.getCellHeight() * 0.24F);
        setColorMul(color.getR(), color.getG(), color.getB(), color.getA());
        setClipMode(3);
        measure();
    }

    public void setPosition(float x, float y) {
        // Keeps the fixed depth whenever only x and y are given.
        setPosition(x, y, POSITION_Z);
    }

    public void measure() {
        float cellWidth = linesContainer.getCellWidth();
        float cellHeight = linesContainer.getCellHeight();
        float height = linesContainer.getHeight();
        float x = cellWidth * (this.x + 0.5F);
        // Rows count down from the container's full height: with height 300 and cell height 100,
        // row 0 centres at y 250 and row 2 at 50.
        float y = height - (this.y + 0.5F) * cellHeight;
        // Example: cell width 100, wheel 4, offset 10 and length 58 give x = 450 + 10 + 29 = 489,
        // so the stub's inner end lands at 460.
        setPosition(x + offset + length * 0.5F, y, POSITION_Z);
    }
}
