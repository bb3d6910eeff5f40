/*
 * Draws one straight segment of a pay line between the centres of two grid cells of a
 * LinesContainer. It uses a textured rectangle whose length, rotation and position come from the
 * container's cell size and height. The constructor fixes texture, thickness and colour, then
 * measure() places the segment.
 */
package com.talbevan.casinosdk.activity.slot.rects.line;

import com.rensabex.core.Rect2d;
import com.talbevan.casinosdk.common.Color;
import com.talbevan.casinosdk.common.Function;

public class LineNode extends Rect2d {

    private static final float POSITION_Z = -0.5F;
    public static final float HEIGHT_COEF = 0.24F;

    private LinesContainer linesContainer;
    private int beginX;
    private int beginY;
    private int endX;
    private int endY;
    private float offset;

    public LineNode(LinesContainer linesContainer, int beginX, int beginY,
                    int endX, int endY, float offset, Color color) {
        this.linesContainer = linesContainer;
        this.beginX = beginX;
        this.beginY = beginY;
        this.endX = endX;
        this.endY = endY;
        this.offset = offset;
        setTexture("textures/slot/slots_line.png");
        setMode(1);
        setBasePoint(0.0F, 0.5F);
        setPosition(0.0F, 0.0F, POSITION_Z);
        // Thickness is 24% of a cell's height, the same value LinePoint uses for the side of its
        // marker.
        setHeight(linesContainer.getCellHeight() * HEIGHT_COEF);
        setColorMul(color.getR(), color.getG(), color.getB(), color.getA());
        setClipMode(3);
        measure();
    }

    /**
     * This overload keeps the node at its own depth whatever x and y are given.
     */
    public void setPosition(float x, float y) {
        setPosition(x, y, POSITION_Z);
    }

    public void measure() {
        final int dx = (endX - beginX);
        // The row difference is negated because rows are laid out from the container's height
        // downward (see positionY), so a larger row index gives a lower y.
        final int dy = -(endY - beginY);

        if (dx == 0 && dy == 0) {
            throw new IllegalArgumentException("dx & dy can't be 0");
        }

        final float cellWidth = linesContainer.getCellWidth();
        final float cellHeight = linesContainer.getCellHeight();
        final float w = dx * cellWidth;
        final float h = dy * cellHeight;
        // Example: with 100x80 cells, going from (0,1) to (1,0) gives dx=1, dy=1, w=100, h=80 and
        // a length of about 128.1.
        final float absLength = (float) Math.sqrt(w * w + h * h);
        setWidth(absLength);
        final float rotationZ = Function.calcAngle(w, h);
        // The angle from calcAngle is treated as radians and converted to degrees here.
        setRotationZ((float) (180.0F * rotationZ / Math.PI));
        final float containerHeight = linesContainer.getHeight();
        final float positionX = cellWidth * (beginX + 0.5F);
        final float positionY = containerHeight - (beginY + 0.5F) * cellHeight;
        // With base point (0, 0.5), the segment's left-middle sits on the start cell's centre, so
        // the rotation swings the segment toward the end cell.
        setPosition(offset + positionX, positionY, POSITION_Z);
    }
}
