/*
 * Edge marker made of a square container holding an arrow image, with a stored world position that
 * CameraIndicators reads, projects and uses to place the marker each frame. getPosition copies
 * that position into the caller's vector and both accessors return this for chaining.
 */
package com.talbevan.tank.client.gui;

import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.Image;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;

public class CameraIndicatorPoint extends Container {

    protected static final float SIZE = 0.1f;  

    protected CameraIndicators main;
    protected Vector3d position = new Vector3d();

    protected Image image;

    public CameraIndicatorPoint ()
    {
        super(0, 0, SIZE, SIZE, true, 0, BasePoint.LEFT_CENTER);
        add (this.image = new Image(Atlas.arrow_right, 0, 0, SIZE, SIZE, true, 0, BasePoint.LEFT_CENTER));
    }

    public CameraIndicatorPoint getPosition (Vector3d v)
    {
        v.set(position);
        return this;
    }

    public CameraIndicatorPoint setPosition (Vector3d v)
    {
        position.set(v);
        return this;
    }

    public void update (float time)
    {
        // The sine stays in -1..1, so the arrow slides between 0 and SIZE (0.1) as time advances.
        image.setLeft((float) (Math.sin(time) * (SIZE * 0.5f)) + SIZE * 0.5f);
    }
}
