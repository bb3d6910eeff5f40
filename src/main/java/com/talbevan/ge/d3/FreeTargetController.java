/*
 * A camera target that is just a stored point, moved by callers. Forward and back moves use the
 * controller's current yaw and pitch, so the point travels along the view direction. Left and
 * right moves stay horizontal, perpendicular to the yaw.
 */
package com.talbevan.ge.d3;

import com.talbevan.tank.common.net.bean.game.physics.Vector2d;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.physics.Geom;
import com.talbevan.tank.common.physics.Trig;

public class FreeTargetController implements CameraTarget {
    private Vector3d target = new Vector3d();

    private ICameraController controller;

    public FreeTargetController(ICameraController controller, Vector3d target) {
        super();
        this.controller = controller;

        this.target.set(target);
    }

    /**
     * The target keeps the initial value of a new Vector3d until it is moved or set.
     */
    public FreeTargetController(ICameraController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public Vector3d getTargetPosition(Vector3d result) {
        return result.set(target);
    }

    public void move(Vector3d delta) {
        target.add(delta);
    }

    /**
     * For example, yaw 0, pitch 0 and delta 1 subtract (1, 0, 0). A nonzero pitch shifts part of
     * the step into Z with sign -sin(pitch).
     */
    public void moveBack(float delta) {
        float az = controller.getAngleZ();
        float ay = controller.getAngleY();

        final float cosY = Trig.cosf(ay);

        target.sub(Trig.cosf(az) * delta * cosY,
                Trig.sinf(az) * delta * cosY, -delta * Trig.sinf(ay));
    }

    public void moveForward(float delta) {
        float az = controller.getAngleZ();
        float ay = controller.getAngleY();

        final float cosY = Trig.cosf(ay);

        target.add(Trig.cosf(az) * delta * cosY,
                Trig.sinf(az) * delta * cosY, -delta * Trig.sinf(ay));
    }

    public void moveLeft(float delta) {
        // The lateral direction is yaw minus a quarter turn. At yaw 0, moveRight adds (0, -delta)
        // and moveLeft subtracts it.
        float angle = controller.getAngleZ() - Geom.M_PI_2_F;

        target.sub(Trig.cosf(angle) * delta, Trig.sinf(angle) * delta);
    }

    public void moveRight(float delta) {
        float angle = controller.getAngleZ() - Geom.M_PI_2_F;

        target.add(Trig.cosf(angle) * delta, Trig.sinf(angle) * delta);
    }

    public void setPosition(Vector3d target) {
        this.target.set(target);
    }

    public void move(Vector2d delta) {
        target.add(delta);
    }

    public void move(float dx, float dy) {
        target.add(dx, dy);
    }
}
