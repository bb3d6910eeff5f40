/*
 * A camera controller with inertia. Rotation requests decay exponentially into residual rotation,
 * and the requested distance is stored separately while the actual CameraVector length eases
 * toward it. Its update runs that easing first, then places the camera directly on the target's
 * current position, skipping the base class's follow smoothing and speed cap.
 */
package com.talbevan.ge.d3;

import com.rensabex.core.Camera;
import com.talbevan.tank.common.physics.Geom;

public class MenuCameraController extends CameraController {
    /**
     * Decay rate per time unit. For example, dt = 100 gives exp(-0.7) ≈ 0.50, so about half of the
     * previous value is kept.
     */
    protected static final float INERTION_FACTOR = 0.007f;

    protected float angleH = 0;

    protected float angleV = 0;

    protected float origDistance;

    /**
     * 0 before the first update, so earlier rotation requests pass through at full strength.
     */
    protected float interpolator;

    public MenuCameraController(Camera camera, float angleVert, float angleHor,
            float distance) {
        super(camera, angleVert, angleHor, distance);
    }

    /**
     * Returns the requested distance, not the current eased length. origDistance starts at 0; the
     * constructor's distance only seeds the CameraVector length.
     */
    @Override
    public float getDistance() {
        return origDistance;
    }

    protected void interpolate(float dt) {
        interpolator = (float) Math.exp(dt * -INERTION_FACTOR);
        // Feeding 0 decays the residual rotation and still applies it. For example, angleH 0.1
        // with interpolator 0.5 turns by 0.05, then 0.025, and so on.
        rotateHorizontally(0);
        rotateVertically(0);

        final float dist = super.getDistance();
        // The eased length goes through CameraVector.setLength, so it is clamped to the length
        // limits.
        super.setDistance((1 - interpolator) * origDistance + dist * interpolator);
    }

    /**
     * True while residual rotation or the gap to the requested distance exceeds small thresholds.
     */
    public boolean isMoving() {
        return Math.abs(angleH) > 0.001f || Math.abs(angleV) > 0.001f
                || Math.abs(super.getDistance() - origDistance) > 0.01f;
    }

    @Override
    public void rotateHorizontally(float angle) {
        angleH = (1 - interpolator) * angle + angleH * interpolator;
        // Applied negated; CameraController flips the sign again when movePos is false.
        super.rotateHorizontally(-angleH);
    }

    @Override
    public void rotateVertically(float angle) {
        angleV = (1 - interpolator) * angle + angleV * interpolator;
        super.rotateVertically(-angleV);
    }

    @Override
    public void setDistance(float distance) {
        origDistance = Geom.clamp(distance, cameraVector.getMinLength(),
                cameraVector.getMaxLength());
    }

    @Override
    public synchronized void update(long period, float timeFactor) {
        if (cameraTarget == null) {
            return;
        }

        interpolate(timeFactor);

        cameraTarget.getTargetPosition(cameraTargetVector);

        // Y is negated directly instead of passing through transform.
        target2d.set(cameraTargetVector.getX(), -cameraTargetVector.getY());

        final float height = cameraTargetVector.getZ();

        if (movePos) {
            // Target position updating
            target.set(target2d, height);

            position.set(target).add(cameraVector.getDirection());

            if (position.z < cameraMinHeight) {
                position.z = cameraMinHeight;
            }
        } else {
            // Camera position updating
            position.set(target2d, height);

            target.set(position).sub(cameraVector.getDirection());
        }

        this.up.set(cameraVector.getUp());

        // Camera position updating
        camera.setPosition(position.x, position.y, position.z);
        camera.setTarget(target.x, target.y, target.z);
        camera.setUp(up.x, up.y, up.z);
    }
}
