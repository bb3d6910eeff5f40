/*
 * A FreeTargetController offering only the constructor that takes an initial point; it adds no
 * behaviour.
 */
package com.talbevan.ge.d3;

import com.talbevan.tank.common.net.bean.game.physics.Vector3d;

public class NiceFreeCamera extends FreeTargetController {
    public NiceFreeCamera(ICameraController controller, Vector3d target) {
        super(controller, target);
    }
}
