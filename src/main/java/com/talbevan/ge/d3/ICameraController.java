/*
 * Operations a game camera controller offers. These include reading, setting and limiting orbit
 * angles and distance, choosing the followed CameraTarget and the coordinate transform, converting
 * yaw between screen and world, and a per-frame update that places the camera.
 * FreeTargetController reads its angles to steer a free point.
 */
package com.talbevan.ge.d3;

import com.talbevan.tank.common.net.bean.game.physics.Vector3d;

public interface ICameraController {
    float getAngleX();
    float getAngleY();
    float getAngleZ();
    float getDistance();
    Vector3d getPosition();
    float getSqrDistanceToDesired();
    Vector3d getTarget();
    void movePosition(boolean movePos);
    void restrictAngleX(float angleMin, float angleMax);
    void restrictAngleY(float angleMin, float angleMax);
    void restrictAngleZ(float angleMin, float angleMax);
    void restrictDistance(float minLength, float maxLength);
    void rotateHorizontally(float delta);
    void rotateVertically(float delta);
    float screenToWorldAngleZ(float angle);
    void setDistance(float distance);
    void setHorizontalRotation(float angleH);
    void setTarget(CameraTarget cameraTarget);
    void setTargetImmediately(boolean resetDelta);
    void setTransform(CoordinateTransform transform);
    void setVerticalRotation(float angleV);
    void update(long period, float timeFactor);
    float worldToScreenAngleZ(float angle);
    void fixDistance();
}
