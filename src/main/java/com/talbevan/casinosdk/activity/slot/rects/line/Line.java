/*
 * Draws one pay line as a chain of pieces: a point on each wheel's cell, a node joining each pair
 * of neighbouring cells, and an end piece beyond the first and last wheel. The line is sized to
 * its container and placed at z -10 minus 0.1 per index, shifted vertically by resize times the
 * cell height. setAlpha recolours every piece with the line's colour and the given alpha, which is
 * how BlinkLinesContainer fades it.
 */
package com.talbevan.casinosdk.activity.slot.rects.line;

import com.talbevan.casinosdk.activity.games.component.GameRect2d;
import com.talbevan.casinosdk.common.Color;

public class Line extends GameRect2d {
    
    /**
     * Row per wheel; getPosition hands out this same array.
     */
    private int[] position;
    
    private LineAdditionalNode[] lineAdditionalNodes;
    
    private LineNode[] lineNodes;
    
    private LinePoint[] linePoints;
    
    private LinesContainer linesContainer;
    
    private Color color;
    
    private float offset;
    
    private static final float POSITION_Z = -10.0F;
    private static final float D = -0.1F;
    
    public Line(int index, LinesContainer container, int[] pos, Color lineColor, float margin, float resize) {
        linesContainer = container;
        position = pos;
        offset = margin;
        // Example: a cell height of 100 and resize -0.15 give y = -15.
        float y = container.getCellHeight() * resize;
        lineAdditionalNodes = new LineAdditionalNode[2];
        // One node fewer than points, since nodes join neighbouring wheels; five wheels give four
        // nodes and five points.
        lineNodes = new LineNode[pos.length - 1];
        linePoints = new LinePoint[pos.length];
        color = lineColor;
        setMode(1);
        setBasePoint(0.0F, 0.0F);
        // Example: index 3 gives z = -10 + 3 * -0.1 = -10.3.
        setPosition(0.0F, y, POSITION_Z + index * D);
        setWidth(container.getWidth());
        setHeight(container.getHeight());
        initializeLineNodes();
    }
    
    public int[] getPosition() {
        return position;
    }

    private void initializeLineNodes() {
        int i = 0;
        float size = linesContainer.getCellWidth() * 0.5F;
        float alphaOffset = offset * 0.8F;
        // Each end piece reaches half a cell plus 0.8 of the margin; e.g. cell width 100 and
        // margin 10 give 50 + 8 = 58.
        float additionalNodeWidth = size + alphaOffset;

        // The negative length sets the first end piece on the lower-x side of wheel 0's cell.
        lineAdditionalNodes[0] = new LineAdditionalNode(linesContainer, i, position[i], -additionalNodeWidth, offset, color);
        addChild(lineAdditionalNodes[0]);

        for (; i < position.length - 1; ++i) {
            lineNodes[i] = new LineNode(linesContainer, i, position[i], i + 1, position[i + 1], offset, color);
            linePoints[i] = new LinePoint(linesContainer, i, position[i], offset, color);
            addChild(lineNodes[i]);
            addChild(linePoints[i]);
        }

        // After the loop i equals position.length - 1, so the last wheel's point is added here.
        linePoints[i] = new LinePoint(linesContainer, i, position[i], offset, color);
        addChild(linePoints[i]);

        lineAdditionalNodes[1] = new LineAdditionalNode(linesContainer, i, position[i], additionalNodeWidth, offset, color);
        addChild(lineAdditionalNodes[1]);
    }

    @Override
    public void setAlpha(float alpha) {
        int i;
        for (i = 0; i < lineNodes.length; ++i) {
            lineNodes[i].setColorMul(color.getR(), color.getG(), color.getB(), alpha);
            linePoints[i].setColorMul(color.getR(), color.getG(), color.getB(), alpha);
        }
        // After the loop i equals lineNodes.length, which is the last point's index, since there
        // is one point more than nodes.
        linePoints[i].setColorMul(color.getR(), color.getG(), color.getB(), alpha);
        for (i = 0; i < lineAdditionalNodes.length; ++i) {
            lineAdditionalNodes[i].setColorMul(color.getR(), color.getG(), color.getB(), alpha);
        }
    }
    
}
