/*
 * Drives a rendering camera that follows a CameraTarget. Each update reads the target's position
 * and eases a 2D follow point (target2d) toward it, with the step capped. It then places the
 * camera position and look-at point around that point using the offset from a CameraVector. All
 * angle, distance and limit state lives in the CameraVector; this class forwards rotations and
 * restrictions to it and reads back the direction and up vectors. setTarget, getCameraTarget,
 * setTargetImmediately and update synchronize on the controller, so they share one consistent
 * cameraTarget reference.
 */
package com.talbevan.ge.d3;

import com.rensabex.core.Camera;
import com.talbevan.piratesfight.client.Activity3D;
import com.talbevan.tank.common.net.bean.game.physics.Vector2d;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.physics.Geom;

public class CameraController implements ICameraController {
    protected static final float CAMERA_HEIGHT_MIN = 10;

    /**
     * World units per update that the follow point may move at most; update clips the eased step
     * to this length.
     */
    protected static final float CAMERA_SPEED_MAX = 30; // максимальное смещение цели камеры за обновление

    protected CameraTarget cameraTarget;

    protected CameraVector cameraVector;

    protected Camera camera;

    protected Vector3d target = new Vector3d();

    protected Vector3d position = new Vector3d();

    protected Vector3d up = new Vector3d();

    /**
     * Smoothed follow point in the ground plane. update moves it toward cameraTarget2d and then
     * writes it, with the target's height, into target or position.
     */
    protected Vector2d target2d = new Vector2d();

    /**
     * Raw desired 2D point, read from the CameraTarget with Y passed through transform.posY; only
     * update uses it, as scratch.
     */
    protected Vector2d cameraTarget2d = Vector2d.ZERO.clone();

    protected Vector2d position2d = new Vector2d();

    /**
     * Movement of target2d between two updateTargetDelta calls, as previous minus current;
     * movePositionSoftly turns its sideways part into rotation.
     */
    protected Vector2d targetDelta = new Vector2d();

    protected Vector2d targetDeltaTmp = new Vector2d();

    /**
     * Stays null until the first updateTargetDelta or setTargetImmediately(true) creates it from
     * target2d.
     */
    protected Vector2d prevTarget2d;

    /**
     * True anchors the look-at point on the follow point with the camera offset from it; false
     * anchors the camera there instead. It also flips the sign of rotations.
     */
    protected boolean movePos = true;

    protected Vector2d radiusTmp = new Vector2d();

    protected Vector2d tangent = new Vector2d();

    protected float cameraMinHeight = CAMERA_HEIGHT_MIN;

    protected CoordinateTransform transform = Activity3D.TRANSFORM;

    /**
     * Scratch vector reused for every getTargetPosition call, so reading the target allocates
     * nothing.
     */
    protected Vector3d cameraTargetVector = new Vector3d();

    public CameraController(Camera camera, float angleVert, float angleHor, float distance) {
        super();
        this.camera = camera;
        // A subclass override of createCameraVector runs here, before that subclass's own field
        // initializers have run.
        this.cameraVector = createCameraVector(angleVert, angleHor, distance);
    }

    protected CameraVector createCameraVector(float angleVert, float angleHor, float distance) {
        // angleX is fixed at 0, so the vertical angle becomes the CameraVector's Y rotation and
        // the horizontal angle its Z rotation.
        return new CameraVector(0, angleVert, angleHor, distance);
    }

    @Override
    public float getAngleX() {
        return cameraVector.getAngleX();
    }

    @Override
    public float getAngleY() {
        return cameraVector.getAngleY();
    }

    @Override
    public float getAngleZ() {
        return cameraVector.getAngleZ();
    }

    public synchronized CameraTarget getCameraTarget() {
        return cameraTarget;
    }

    public Vector3d getDirection(Vector3d result) {
        return result.set(target).sub(position);
    }

    @Override
    public float getDistance() {
        return cameraVector.getLength();
    }

    @Override
    public Vector3d getPosition() {
        return position;
    }
    
    /**
     * Squared ground-plane gap between the smoothed point and the raw target, or 0 with no target.
     * Y is negated here rather than passed through transform.
     */
    @Override
    public float getSqrDistanceToDesired() {
        if (cameraTarget == null) return 0;
        cameraTarget.getTargetPosition(cameraTargetVector);
        return target2d.getSqrDistTo(cameraTargetVector.getX(), -cameraTargetVector.getY());
    }

    @Override
    public Vector3d getTarget() {
        return target;
    }

    @Override
    public void movePosition(boolean movePos) {
        this.movePos = movePos;
    }

    /**
     * Turns the follow point's sideways motion into yaw. radiusTmp runs from the camera's ground
     * position to the follow point; tangent is derived from its unit vector. The dot product with
     * targetDelta, divided by the distance and scaled by -2, is the angle. For example, distance
     * 100 and a dot of 5 give 5 / 100 * -2 = -0.1. A zero distance skips the division.
     */
    public void movePositionSoftly(float dt, boolean topViewMode) {
        position2d.set(position.x, position.y);

        radiusTmp.set(target2d).sub(position2d);

        tangent.set(radiusTmp);
        final float length = tangent.length();
        if (length > 0) {
            tangent.scale(1f / length);
            tangent.normal();

            rotateHorizontally(targetDelta.dot(tangent) / length * -2);
        }
    }

    @Override
    public void restrictAngleX(float angleMin, float angleMax) {
        cameraVector.restrictAngleX(angleMin, angleMax);
    }

    @Override
    public void restrictAngleY(float angleMin, float angleMax) {
        cameraVector.restrictAngleY(angleMin, angleMax);
    }

    @Override
    public void restrictAngleZ(float angleMin, float angleMax) {
        cameraVector.restrictAngleZ(angleMin, angleMax);
    }

    @Override
    public void restrictDistance(float minLength, float maxLength) {
        cameraVector.restrictLength(minLength, maxLength);
    }

    /**
     * The angle is negated when movePos is false; the same applies to rotateVertically.
     */
    @Override
    public void rotateHorizontally(float angle) {
        cameraVector.rotateZ(movePos ? angle : -angle);
    }

    @Override
    public void rotateVertically(float angle) {
        cameraVector.rotateY(movePos ? angle : -angle);
    }

    /**
     * Adds the camera yaw and a quarter turn, then normalizes; worldToScreenAngleZ undoes this.
     * For example, yaw 0 and screen angle 0 give π/2.
     */
    @Override
    public float screenToWorldAngleZ(float angle) {
        return Geom.normAngle(getAngleZ() + (angle + Geom.M_PI_2_F));
    }

    public void setAngleX(float angle) {
        cameraVector.setAngleX(angle);
    }

    public void setAngleY(float angle) {
        cameraVector.setAngleY(angle);
    }

    public void setAngleZ(float angle) {
        cameraVector.setAngleZ(angle);
        // Snaps the follow point with a delta reset, so the next updateTargetDelta reports zero
        // movement after the yaw change.
        setTargetImmediately(true);
    }

    public void setCameraMinHeight(float cameraMinHeight) {
        this.cameraMinHeight = cameraMinHeight;
    }

    @Override
    public void setDistance(float distance) {
        cameraVector.setLength(distance);
    }

    @Override
    public void setHorizontalRotation(float angle) {
        cameraVector.setAngleZ(angle);
        // Called only for its side effect: it rebuilds the CameraVector's cached direction and up
        // vectors if they are stale.
        cameraVector.getUp();
    }

    @Override
    public synchronized void setTarget(CameraTarget cameraTarget) {
        this.cameraTarget = cameraTarget;
    }

    /**
     * Jumps target2d to the target's current position without easing or the speed cap. With
     * resetDelta, prevTarget2d is set equal to it, so the next computed delta is zero.
     */
    @Override
    public synchronized void setTargetImmediately(boolean resetDelta) {
        if (cameraTarget == null) {
            return;
        }
        cameraTarget.getTargetPosition(cameraTargetVector);
        target2d.set(cameraTargetVector.getX(), transform.posY(cameraTargetVector.getY()));

        if (resetDelta) {
            if (prevTarget2d == null) {
                prevTarget2d = new Vector2d(target2d);
            } else {
                prevTarget2d.set(target2d);
            }
        }
    }

    @Override
    public void setTransform(CoordinateTransform transform) {
        this.transform = transform;
    }

    @Override
    public void setVerticalRotation(float angle) {
        cameraVector.setAngleY(angle);
    }

    /**
     * Order matters: ease the follow point, place position and target from it, then copy up.
     * getDirection must run before up is read so that both come from the same rebuilt
     * CameraVector.
     */
    @Override
    public synchronized void update(long time, float dt) {
        if (cameraTarget == null) {
            return;
        }
        cameraTarget.getTargetPosition(cameraTargetVector);

        cameraTarget2d.set(cameraTargetVector.getX(), transform.posY(cameraTargetVector.getY()));

        targetDeltaTmp.set(cameraTarget2d).sub(target2d);
        // The eased fraction is 1 - exp(-dt / 100). For example, dt = 16 moves about 15% of the
        // remaining gap. Consecutive steps multiply, so two steps of 8 cover the same distance as
        // one step of 16.
        targetDeltaTmp.scale(1 - (float)Math.exp(- dt / 100f));
        
        // For example, a gap of 1000 at dt = 16 gives a step of about 148, which is clipped to 30.
        // The length is above 30 here, so normalize never sees a zero vector.
        if (targetDeltaTmp.length() > CAMERA_SPEED_MAX) {
            targetDeltaTmp.normalize().scale(CAMERA_SPEED_MAX);
        }
       
        target2d.add(targetDeltaTmp);

        final float height = cameraTargetVector.getZ();

        if (movePos) {
            // Target position updating
            target.set(target2d, height);

            // The camera sits at the look-at point plus the offset, whose length is the camera
            // distance.
            position.set(target).add(cameraVector.getDirection());

            // The height floor applies only in this mode; the other branch leaves position.z at
            // the target's height.
            if (position.z < cameraMinHeight) {
                position.z = cameraMinHeight;
            }
        } else {
            // Camera position updating
            position.set(target2d, height);

            // The camera is anchored and looks along the negated offset.
            target.set(position).sub(cameraVector.getDirection());
        }

        this.up.set(cameraVector.getUp());

        // Camera position updating
        camera.setPosition(position.x, position.y, position.z);
        camera.setTarget(target.x, target.y, target.z);
        camera.setUp(up.x, up.y, up.z);
    }

    /**
     * On the first call prevTarget2d is created equal to target2d, so the first delta is zero.
     */
    protected void updateTargetDelta() {
        if (prevTarget2d == null) {
            prevTarget2d = new Vector2d(target2d);
        }

        targetDelta.set(prevTarget2d).sub(target2d);
        prevTarget2d.set(target2d);
    }

    @Override
    public void fixDistance() {

    }

    @Override
    public float worldToScreenAngleZ(float angle) {
        // Inverse of screenToWorldAngleZ: removes the quarter turn and the camera yaw, then
        // normalizes.
        return Geom.normAngle(angle - Geom.M_PI_2_F - getAngleZ());
    }
}
