/*
 * Draws a cannon's predicted flight as a polyline. Each update samples the cannon's parabola at 65
 * evenly spaced times, maps each point through the shared coordinate transform, and hands the
 * vertices and per-vertex colors to a line object.
 */
package com.talbevan.ge.shoot;

import com.rensabex.core.Lines3d;
import com.rensabex.core.Object3d;
import com.talbevan.ge.d3.CoordinateTransform;
import com.talbevan.ge.phys.Parabola;
import com.talbevan.piratesfight.client.bean.Spring;

public class VisibleTrajectory extends Object3d {
    private static final int SEGMENT_COUNT = 64;
    private Cannon cannon;
    /**
     * Holds 65 xyz triples, one per sample, covering both ends of 64 segments.
     */
    private float[] points = new float[64 * 3 + 3];
    /**
     * Holds one color per vertex; setColor sets all of them to the same value.
     */
    private int[] colors = new int[64 + 1];
    private Lines3d lines;
    private int color = 0xB000FF00;
    private CoordinateTransform transform = Spring.getInstance().getTransform();

    public VisibleTrajectory(Cannon cannon) {
        this.cannon = cannon;
        lines = new Lines3d();
        lines.transformByParent(false);
        lines.setLineWidth(2);
        setColor(color);
        addChild(lines);
    }

    public void setColor(int color) {
        this.color = color;
        for (int i = 0; i <= 64; i++) {
            colors[i] = color;
        }
    }

    public void setLineScaler(float scaler) {
        // Scales the base width of 2 set in the constructor.
        lines.setLineWidth(2 * scaler);
    }

    public void updateGraphics(float delta, long time) {
        Parabola parabola = cannon.getParabola();
        // Draws only as far as the nearer of the cannon's distance and its real target distance;
        // for example, a fly time of 3.2 gives a step of 0.05, with the last sample at 3.2.
        float step = parabola.getFlyTime(Math.min(cannon.getDistance(), cannon.getRealTargetDistance())) / 64f;

        float value = 0;
        // x, y and z advance by 3 so each sample fills one triple; value starts at 0, the launch
        // point.
        for (int i = 0, x = 0, y = 1, z = 2; i <= 64; i++, x += 3, y += 3, z += 3) {
            points[x] = transform.scaleX(transform.posX(parabola.getX(value)));
            points[y] = transform.scaleY(transform.posY(parabola.getY(value)));
            points[z] = transform.scaleZ(transform.posZ(parabola.getZ(value)));
            value += step;
        }
        lines.setVertexs(points, colors);
        lines.setMode(0);
    }
}
