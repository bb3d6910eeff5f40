package com.rensabex.effects;

import com.rensabex.core.Lines3d;
import com.rensabex.core.Object3d;

/**
 * Класс на основе которого можно строить имитации 3-х мерных объектов в плоском изображении
 *
 */
public class Basis extends Object3d {
    private Lines3d lines = new Lines3d();

    public Basis(float scale) {
        // Three line segments from the origin, each scale units long, one along each axis.
        float[] mesh = {
            0, 0, 0, scale, 0, 0,
            0, 0, 0, 0, scale, 0,
            0, 0, 0, 0, 0, scale
        };

        lines.setLineWidth(4.0f);
        lines.setMode(0);
        // Two colours per segment, one for each vertex: X, then Y, then Z.
        lines.setVertexs(mesh, new int[]{
            0xff0000ff, 0xff0000ff, // X
            0xff00ff00, 0xff00ff00, // Y
            0xffff0000, 0xffff0000  // Z
        });
        lines.setIgnoreZ(false);
        addChild(lines);
        setRotation(0, -0f, 0);
        setPosition(0, -0f, 5);

    }
}
