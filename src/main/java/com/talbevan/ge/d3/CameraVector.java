/*
 * Holds a camera's orbit offset as three Euler angles plus a length, each clamped to configurable
 * limits. From them it lazily builds a direction vector, scaled to the length, and a unit-style up
 * vector. Setters only mark the cache stale; getDirection and getUp rebuild both vectors on the
 * first read after a change. The Y angle used for building can be pulled toward forcedAngleY by
 * forcedScale without changing angleY itself. allowRestictY switches Y clamping off.
 */
package com.talbevan.ge.d3;

import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.physics.Geom;

public class CameraVector {
    /**
     * Both vectors are rotated by X, then the blended Y, then Z, starting from +X for direction
     * and +Z for up.
     */
    protected static final Vector3d INITIAL_DIRECTION = new Vector3d(1, 0, 0);

    protected static final Vector3d INITIAL_UP = new Vector3d(0, 0, 1);

    protected Vector3d direction = new Vector3d();

    protected Vector3d up = new Vector3d();

    /**
     * Angle limits default to a full turn from 0; length limits default to 0 to infinity.
     */
    protected float minAngleX = 0;

    protected float maxAngleX = Geom.M_2PI_F;

    protected float minAngleY = 0;

    protected float maxAngleY = Geom.M_2PI_F;

    protected float minAngleZ = 0;

    protected float maxAngleZ = Geom.M_2PI_F;

    protected float minLength = 0;

    protected float maxLength = Float.POSITIVE_INFINITY;

    protected float angleX;

    protected float angleY;

    protected float angleZ;

    protected float length;

    /**
     * Blend weight toward forcedAngleY. The default 0 leaves angleY unchanged, and 1 uses
     * forcedAngleY outright.
     */
    protected float forcedScale;

    protected float forcedAngleY;

    protected float resultY = 0;

    /**
     * False means direction and up are stale. The constructor builds them but leaves this false,
     * so the first getter rebuilds once more.
     */
    protected boolean updated = false;

    protected boolean allowRestictY = true;

    public CameraVector(float angleX, float angleY, float angleZ, float length) {
        super();
        this.angleX = angleX;
        this.angleY = angleY;
        this.angleZ = angleZ;
        this.length = length;

        updateVector();
    }

    public float getAngleX() {
        return angleX;
    }

    public float getAngleY() {
        return angleY;
    }

    public float getAngleZ() {
        return angleZ;
    }

    /**
     * Shares the updated flag with getUp, so one rebuild refreshes both vectors.
     */
    public Vector3d getDirection() {
        if (!updated) {
            updated = true;
            updateVector();
        }
        return direction;
    }

    public float getLength() {
        return length;
    }

    public float getMaxAngleX() {
        return maxAngleX;
    }

    public float getMaxAngleY() {
        return maxAngleY;
    }

    public float getMaxAngleZ() {
        return maxAngleZ;
    }

    public float getMaxLength() {
        return maxLength;
    }

    public float getMinAngleX() {
        return minAngleX;
    }

    public float getMinAngleY() {
        return minAngleY;
    }

    public float getMinAngleZ() {
        return minAngleZ;
    }

    public float getMinLength() {
        return minLength;
    }

    public Vector3d getUp() {
        if (!updated) {
            updated = true;
            updateVector();
        }
        return up;
    }

    public void restrictAngleX(float angleMin, float angleMax) {
    	// Limits are normalized. The current angle is then re-chosen by Geom.getBestAngle against
    	// them and clamped again by setAngleX.
    	minAngleX = Geom.normAngle(angleMin);
        maxAngleX = Geom.normAngle(angleMax);

        setAngleX(Geom.getBestAngle(angleX, minAngleX, maxAngleX));
    }

    public void restrictAngleY(float angleMin, float angleMax) {
    	minAngleY = Geom.normAngle(angleMin);
        maxAngleY = Geom.normAngle(angleMax);

        // With Y restriction off, the new limits are stored but the current angle is left as it
        // is.
        if (allowRestictY) {
            setAngleY(Geom.getBestAngle(angleY, minAngleY, maxAngleY));
        }
    }

    public void restrictAngleZ(float angleMin, float angleMax) {
    	minAngleZ = Geom.normAngle(angleMin);
        maxAngleZ = Geom.normAngle(angleMax);

        setAngleZ(Geom.getBestAngle(angleZ, minAngleZ, maxAngleZ));
    }

    /**
     * Stores limits only; the current length is clamped to them at the next setLength.
     */
    public void restrictLength(float minLength, float maxLength) {
        this.minLength = minLength;
        this.maxLength = maxLength;
    }

    public void rotateX(float angle) {
        setAngleX(angleX + angle);
    }

    public void rotateY(float angle) {
        setAngleY(angleY + angle);
    }

    public void rotateZ(float angle) {
        setAngleZ(angleZ + angle);
    }

    public void setAllowRestictY(boolean allowRestictY) {
        this.allowRestictY = allowRestictY;
    }

    public void setAngleX(float angleX) {
        angleX = Geom.clampAngle(angleX, minAngleX, maxAngleX);
        this.angleX = angleX;

        updated = false;
    }

    public void setAngleY(float angleY) {
        // Without restriction, any Y angle is accepted unclamped.
        if (allowRestictY) {
            angleY = Geom.clampAngle(angleY, minAngleY, maxAngleY);
        }

        if (angleY != this.angleY) {
            this.angleY = angleY;
        }

        updated = false;
    }

    public void setAngleZ(float angleZ) {
        angleZ = Geom.clampAngle(angleZ, minAngleZ, maxAngleZ);
        this.angleZ = angleZ;

        updated = false;
    }

    public void setForcedAngleY(float angleY) {
        this.forcedAngleY = angleY;

        updated = false;
    }

    public void setForcedScale(float forcedScale) {
        this.forcedScale = forcedScale;

        updated = false;
    }

    public void setLength(float length) {
        length = Geom.clamp(length, minLength, maxLength);
        this.length = length;

        updated = false;
    }

    protected void updateVector() {
    	// For example, angleY 0.5, forcedAngleY 1.0 and forcedScale 0.5 give a Geom.angleMinDist
    	// difference of 0.5, so resultY is 0.5 + 0.25 = 0.75.
    	float deltaAngleY = Geom.angleMinDist(angleY, forcedAngleY);
    	resultY = angleY + deltaAngleY * forcedScale;
        direction.set(INITIAL_DIRECTION);
        direction.rotateX(angleX);
        direction.rotateY(resultY);
        direction.rotateZ(angleZ);
        // Only direction is scaled by length; up keeps the length of INITIAL_UP through its
        // rotations.
        direction.scale(length);
        up.set(INITIAL_UP);
        up.rotateX(angleX);
        up.rotateY(resultY);
        up.rotateZ(angleZ);
    }
}
