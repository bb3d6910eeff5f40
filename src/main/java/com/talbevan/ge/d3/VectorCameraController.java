/*
 * Camera target with a position set from outside. getTargetPosition writes that position into the
 * caller's result vector via set and returns it.
 */
package com.talbevan.ge.d3;

import com.talbevan.tank.common.net.bean.game.physics.Vector3d;

public class VectorCameraController implements CameraTarget {

    protected Vector3d position;
    
    @Override
    public Vector3d getTargetPosition(Vector3d result) {
        return result.set(position);
    }

    public void setPosition(Vector3d position) {
        this.position = position;
    }
    
}
