/*
 * Stores a mesh, a 2D position and a transparency radius. Each setter keeps the reference it is
 * given, so a later change to a shared Vector2d shows through getPosition. toString lists all
 * three fields.
 */
package com.talbevan.ge.gobj;

import com.rensabex.core.Mesh3d;
import com.talbevan.tank.common.net.bean.game.physics.Vector2d;

public class TransparentStatic {
    private Mesh3d model;
    private float transparentRadius;
    private Vector2d position;

    public Mesh3d getModel() {
        return model;
    }

    public Vector2d getPosition() {
        return position;
    }

    public float getTransparentRadius() {
        return transparentRadius;
    }

    public void setModel(Mesh3d model) {
        this.model = model;
    }

    public void setPosition(Vector2d position) {
        this.position = position;
    }

    public void setTransparentRadius(float transparentRadius) {
        this.transparentRadius = transparentRadius;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TransparentStatic{");
        sb.append("model=").append(model);
        sb.append(", transparentRadius=").append(transparentRadius);
        sb.append(", position=").append(position);
        sb.append('}');
        return sb.toString();
    }
}
