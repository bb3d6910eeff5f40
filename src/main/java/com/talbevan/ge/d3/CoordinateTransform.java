/*
 * Abstract mapping of positions, angles, rotations and scales, one axis at a time, between two
 * coordinate spaces. CameraController calls only posY, to map the followed target's Y into its
 * ground plane.
 */
package com.talbevan.ge.d3;

import com.talbevan.tank.common.net.bean.game.physics.Vector3d;

public abstract class CoordinateTransform {
    public abstract float angle(float angle);
    public abstract float getInvScale();
    public abstract float invScale(float scale);
    public abstract Vector3d pos(Vector3d position);
    public abstract float posX(float x);
    public abstract float posY(float y);
    public abstract float posZ(float z);
    public abstract float rotX(float angle);
    public abstract float rotY(float angle);
    public abstract float rotZ(float angle);
    public abstract float scaleX(float scale);
    public abstract float scaleY(float scale);
    public abstract float scaleZ(float scale);
}
