/*
 * Aligner that lays out up to eight components on a small grid of cells around the container. The
 * first align subtracts the base-point offset from the container's global position and, from the
 * signs of x and y, picks one of four offset tables. Each table points its columns and rows
 * against the sign of that position. The second align turns each cell offset into left and top
 * values, corrected by the same base-point offset.
 */
package com.talbevan.tank.client.gui;

import com.rensabex.stdtypes.vec3;
import com.talbevan.piratesfight.client.gui.Component;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.align.Aligner;

import java.util.List;

public class BarleyBreak extends Aligner {

    /**
     * Each row is a {column, row} offset in cells; cell {0, 0} never appears, and nearer cells
     * come before the outer ones.
     */
    private static final int[][] LEFT_DOWN = {{0, 1}, {1, 1}, {1, 0}, {2, 0},
            {0, 2}, {2, 1}, {1, 2}, {2, 2}};

    private static final int[][] RIGHT_DOWN = {{0, 1}, {-1, 1}, {-1, 0}, {-2, 0},
            {0, 2}, {-2, 1}, {-1, 2}, {-2, 2}};


    private static final int[][] LEFT_UP = {{0, -1}, {1, -1}, {1, 0}, {2, 0},
            {0, -2}, {2, -1}, {1, -2}, {2, -2}};

    private static final int[][] RIGHT_UP = {{0, -1}, {-1, -1}, {-1, 0}, {-2, 0},
            {0, -2}, {-2, -1}, {-1, -2}, {-2, -2}};

    private float cellWidth;
    private float cellHeight;

    public BarleyBreak(float cellWidth, float cellHeight) {
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
    }

    @Override
    public void align(List<Component> components, Container container) {
        vec3 gPosition = container.getNativeContainer().getGPosition();
        gPosition.set(gPosition.x - container.getWidth() * container.getBasePoint().getX(),
                gPosition.y - container.getHeight() * container.getBasePoint().getY(),
                gPosition.z);

        int[][] points = null;
        // A coordinate of exactly 0 counts as non-positive, so x = 0 picks a LEFT table and y = 0
        // picks a DOWN table.
        if (gPosition.x > 0)
            points = gPosition.y > 0 ? RIGHT_UP : RIGHT_DOWN;
        else
            points = gPosition.y > 0 ? LEFT_UP : LEFT_DOWN;

        align(points, components, container);
    }

    public void align(int[][] points, List<Component> components, Container container) {
        float xBiasBasePoint = container.getWidth() * container.getBasePoint().getX();
        float yBiasBasePoint = container.getHeight() * container.getBasePoint().getY();

        // Components past the eighth are left unplaced; with fewer components only the first rows
        // of the table are used.
        int min = Math.min(points.length, components.size());
        for (int i = 0; i < min; i++) {
            Component c = components.get(i);
            // Example: cellWidth 0.1, offset {2, 1}, width 0.4 and base-point x 0.5 give a left of
            // 0.2 - 0.2 = 0.
            setLeft(c, points[i][0] * cellWidth - xBiasBasePoint);
            setTop(c, points[i][1] * cellHeight - yBiasBasePoint);
        }
    }
}
