/*
 * Mutable holder for one tank's decoded state: position, body rotation, tower and cannon angles,
 * optional per-turret angle arrays, wheel rotation, track velocities and three flags. Compressors
 * read it when packing and fill it when unpacking. A cached compressor reuses one instance, so
 * callers must copy any values they want to keep past the next decompress. toString prints the
 * rotations and angles in degrees after normalizing them, and prints positions and velocities as
 * stored.
 */
package com.talbevan.tank.common.net.bean.game.compressor;

import com.talbevan.tank.common.physics.Geom;

public class TankData {
    private int tankId;
    /**
     * Map-space position. Compression quantizes each axis to a short, with a step of half the map
     * extent divided by 32767.
     */
    private float posX;
    private float posY;
    private float posZ;
    /**
     * Body rotation in radians, packed as an 11-bit fraction of a full turn after Geom.normAngle
     * folds it.
     */
    private float rotX;
    private float rotY;
    private float rotZ;
    /**
     * Per-turret angles, paired index by index with turretTowerAngle and null when the message
     * carried none. The V49 packer indexes turretTowerAngle by this array's length, so both arrays
     * need the same length.
     */
    private float turretCannonAngle[];
    private float turretTowerAngle[];
    private float towerAngle;
    private float cannonAngle;
    /**
     * Wheel rotation in radians, carried only by V22 and later formats, in steps of pi/128.
     */
    private float wheelRotation;
    /**
     * Track velocities travel as shorts through FloatUtils.
     */
    private float rightTrackVelocity;
    private float leftTrackVelocity;
    /**
     * These three flags occupy the last three bits of the packed long.
     */
    private boolean engineEnabled;
    private boolean forsage;
    private boolean visible;

    public float getCannonAngle() {
        return cannonAngle;
    }

    public float getLeftTrackVelocity() {
        return leftTrackVelocity;
    }

    public float getPosX() {
        return posX;
    }

    public float getPosY() {
        return posY;
    }

    public float getPosZ() {
        return posZ;
    }

    public float getRightTrackVelocity() {
        return rightTrackVelocity;
    }

    public float getRotX() {
        return rotX;
    }

    public float getRotY() {
        return rotY;
    }

    public float getRotZ() {
        return rotZ;
    }

    public int getTankId() {
        return tankId;
    }

    public float getTowerAngle() {
        return towerAngle;
    }

    public float[] getTurretCannonAngle() {
        return turretCannonAngle;
    }

    public float[] getTurretTowerAngle() {
        return turretTowerAngle;
    }

    public float getWheelRotation() {
        return wheelRotation;
    }

    public boolean isEngineEnabled() {
        return engineEnabled;
    }

    public boolean isForsage() {
        return forsage;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setCannonAngle(float cannonAngle) {
        this.cannonAngle = cannonAngle;
    }

    public void setEngineEnabled(boolean engineEnabled) {
        this.engineEnabled = engineEnabled;
    }

    public void setForsage(boolean forsage) {
        this.forsage = forsage;
    }

    public void setLeftTrackVelocity(float leftTrackVelocity) {
        this.leftTrackVelocity = leftTrackVelocity;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public void setPosZ(float posZ) {
        this.posZ = posZ;
    }

    public void setRightTrackVelocity(float rightTrackVelocity) {
        this.rightTrackVelocity = rightTrackVelocity;
    }

    public void setRotX(float rotX) {
        this.rotX = rotX;
    }

    public void setRotY(float rotY) {
        this.rotY = rotY;
    }

    public void setRotZ(float rotZ) {
        this.rotZ = rotZ;
    }

    public void setTankId(int tankId) {
        this.tankId = tankId;
    }

    public void setTowerAngle(float towerAngle) {
        this.towerAngle = towerAngle;
    }

    public void setTurretCannonAngle(float[] turretCannonAngle) {
        this.turretCannonAngle = turretCannonAngle;
    }

    public void setTurretTowerAngle(float[] turretTowerAngle) {
        this.turretTowerAngle = turretTowerAngle;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setWheelRotation(float wheelRotation) {
        this.wheelRotation = wheelRotation;
    }

    @Override
    public String toString() {
        // Forsage, wheel rotation and the turret arrays are left out of this text.
        return "TankData{" +
            "tankId=" + tankId +
            ", posX=" + posX +
            ", posY=" + posY +
            ", posZ=" + posZ +
            ", rotX=" + Geom.rad2deg(Geom.normAngle(rotX)) +
            ", rotY=" + Geom.rad2deg(Geom.normAngle(rotY)) +
            ", rotZ=" + Geom.rad2deg(Geom.normAngle(rotZ)) +
            ", towerAngle=" + Geom.rad2deg(Geom.normAngle(towerAngle)) +
            ", cannonAngle=" + Geom.rad2deg(Geom.normAngle(cannonAngle)) +
            ", rightTrackVelocity=" + rightTrackVelocity +
            ", leftTrackVelocity=" + leftTrackVelocity +
            ", engineEnabled=" + engineEnabled +
            ", visible=" + visible +
            '}';
    }
}
