/*
 * Draws a two-point line at fixed height from a moving object's model position to a given point.
 * Its color depends on whether shooting is allowed. The line has no vertices until update runs,
 * and update negates both Y values.
 */
package com.rensabex.effects;

import com.rensabex.core.Lines3d;
import com.rensabex.core.Object3d;
import com.rensabex.core.Scene;
import com.talbevan.ge.gobj.MovingObject;

/**
 * Отображаемая игроку линия, дающая понять, можно ли стрелять
 * в указываемом направлении
 *
 */
public class TargetPointerLine extends Object3d {

    private static final int[] SHOOT_ENABLE_COLORS = new int[]{0x70FFFFFF, 0x70FFFFFF};
    private static final int[] SHOOT_DISABLED_COLORS = new int[]{0x700000FF, 0x700000FF};
    private static final float HEIGHT = 5.0f;
    /**
     * Holds two x, y, z vertices; indices 2 and 5 stay at HEIGHT, and update rewrites the rest.
     */
    private float[] points = new float[6];
    private Lines3d lines = new Lines3d();
    private MovingObject start;

    public TargetPointerLine(MovingObject start, Scene scene) {
        this.start = start;
        points[2] = HEIGHT;
        points[5] = HEIGHT;
        lines.setLineWidth(2.0f);
        lines.setMode(0);
        lines.setIgnoreZ(true);
        transformByParent(false);
        // The scene's Y and Z scales are passed in swapped order.
        setScale(scene.getScaleX(), scene.getScaleZ(), scene.getScaleY());
        addChild(lines);
    }

    public void update(float x, float y, boolean canShoot) {
        points[0] = start.getModelPosX();
        points[1] = -start.getModelPosY();
        points[3] = x;
        points[4] = -y;
        lines.setVertexs(points, canShoot ? SHOOT_ENABLE_COLORS : SHOOT_DISABLED_COLORS);
    }
}
