/*
 * Supplies the world position a camera follows, filling and returning the caller's vector.
 */
package com.talbevan.ge.d3;

import com.talbevan.tank.common.net.bean.game.physics.Vector3d;

public interface CameraTarget {
    Vector3d getTargetPosition(Vector3d result);
}
