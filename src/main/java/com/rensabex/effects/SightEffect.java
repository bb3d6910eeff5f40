/*
 * Draws a sight as a straight line along X plus a CIRCLE arc at the distance, spanning the
 * accuracy angle around 0. Distance, color and line length are kept in Java, and the vertices and
 * arc parameters are rebuilt from them. The line gets vertices only once both points and colors
 * exist.
 */
package com.rensabex.effects;

import com.rensabex.core.Lines3d;
import com.rensabex.core.Object3d;
import com.talbevan.piratesfight.client.gui.Color;

public class SightEffect extends Object3d {

    private static final float HEIGHT = 0.0f;
    private static final float ARC_INDENT = 10.0f;
    private static final float LINE_INDENT_FACTOR_SHORT = 0.9f;
    private static final float LINE_INDENT_FACTOR_LONG = 0.2f;
    private static final float LINE_WIDTH = 2.0f;
    protected Lines3d lines;
    protected Effect arc;
    private float accuracy;
    private float distance;
    private int[] colors;
    private int color;
    private float[] points;
    private float lineIndentFactor;

    public SightEffect(float distance, float accuracy, int color) {
        this.accuracy = accuracy;
        lineIndentFactor = LINE_INDENT_FACTOR_LONG;
        lines = new Lines3d();
        lines.setIgnoreZ(true);
        lines.setLineWidth(LINE_WIDTH);
        arc = new Effect(Effect.CIRCLE);
        arc.setIgnoreZ(true);
        arc.setPositionZ(HEIGHT);
        arc.setParamf(0, distance);
        // this.distance starts at 0, so a distance of 0 fails the change check and points stays
        // null until a later call.
        this.setDistance(distance);
        this.setColor(color);
        this.setAccuracy(accuracy);
        addChild(lines);
        addChild(arc);
    }
    
    public float getAccuracy(){
        return accuracy;
    }
    
    public float getDistance(){
        return distance;
    }

    public void inheritProperties(SightEffect sight) {
        setVisible(sight.isVisible());
        lineIndentFactor = sight.lineIndentFactor;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
        // The arc is symmetric around 0, so accuracy 30 gives -15 to 15.
        this.arc.setParamf(1, -accuracy / 2.0f);

        this.arc.setParamf(2, accuracy / 2.0f);
    }

    public void setColor(int color) {
        if (this.color != color) {
            this.color = color;
            // The inner vertex gets the color with its alpha byte cleared, and the outer vertex
            // gets it with alpha forced to 0xff.
            colors = new int[]{color & 0xffffff, 0xff000000 | color};
            if (points != null) {
                lines.setVertexs(points, colors);
            }

            Color c = new Color(color);
            c.setValue(color);
            c.setA(c.getA() * 0.6f);
            arc.setParami(4, c.getIntValue());
        }
    }

    public void setDistance(float distance) {
        this.setDistance(distance, false);
    }

    public void setShortLine(boolean shortLine) {
        if (shortLine) {
            lineIndentFactor = LINE_INDENT_FACTOR_SHORT;
        } else {
            lineIndentFactor = LINE_INDENT_FACTOR_LONG;
        }
        this.setDistance(distance, true);
    }

    protected void setDistance(float distance, boolean force) {
        if (force || this.distance != distance) {
            this.distance = distance;
            // The line runs from distance * lineIndentFactor to ARC_INDENT short of the arc. At
            // distance 100 the long factor gives 20 to 90, while the short factor gives 90 to 90,
            // so a short line has length only beyond distance 100.
            points = new float[]{distance * lineIndentFactor, 0, 0, distance - ARC_INDENT, 0, 0};
            if (colors != null) {
                lines.setVertexs(points, colors);
            }
            arc.setParamf(0, distance);
        }
    }
}
