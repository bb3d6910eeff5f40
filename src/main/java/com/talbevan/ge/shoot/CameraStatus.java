/*
 * Mutable pair of floats, distance and angle. Both are set at construction and can be changed
 * later through their setters.
 */
package com.talbevan.ge.shoot;

/**
 * A camera state of a sight: the distance from the target and the vertical angle.
 */
public class CameraStatus {
    private float distance;
    private float angle;

    public CameraStatus(float distance, float angle) {
        this.distance = distance;
        this.angle = angle;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }
}
