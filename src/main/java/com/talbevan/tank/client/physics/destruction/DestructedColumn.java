/*
 * Animates a column falling after a hit: the constructor captures its starting rotation and a
 * horizontal tilt axis, and each update advances the fall angle and writes the composed rotation
 * back to the object. DestructionEngine calls update each frame until it returns false.
 */
package com.talbevan.tank.client.physics.destruction;

import com.talbevan.tank.client.physics.PhysObject;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.net.bean.game.trajectory.Quaternion;
import com.talbevan.tank.common.physics.Geom;

public class DestructedColumn implements IDestructedObject{

    private float angle;
    private float desiredAngle;
    /**
     * desiredAngle is still 0 here, so this is 5 and the column settles 85 degrees from upright.
     */
    float correctedAngle = desiredAngle+5;
    private float speed;
    private PhysObject object;
    private Quaternion rotation = new Quaternion();
    private Quaternion origRot = new Quaternion();
    private Quaternion resultRot = new Quaternion();
    private Vector3d axis = new Vector3d();
    private Vector3d angles = new Vector3d();
    private float time;
    boolean isWork = true;

    public DestructedColumn(PhysObject object, Vector3d dir, float currentTime, float startTime) {
        this.object = object;
        angle = desiredAngle+90;
        axis.set(dir.x, dir.y, 0).normalize();
        // This is the perpendicular of the hit direction in the ground plane: dir (1,0,z) gives
        // axis (0,-1,0).
        axis.set(axis.y, -axis.x, 0);
        speed = desiredAngle+120;
        object.setRotOrder(5);
        origRot.setEulerAngles(Geom.deg2rad(this.object.getRotationX()),
                               Geom.deg2rad(this.object.getRotationY()),
                               Geom.deg2rad(this.object.getRotationZ()));
        if (startTime < currentTime - DestructionEngine.MAX_DESTRUCT_DELAY) {
            angle = correctedAngle;
            speed = 0;
            isWork = false;
        }
    }

    public boolean update(float frameDelta) {
        time +=frameDelta;
        speed += 50*frameDelta;
        // Example at 0.016 s: speed 120 becomes 120.8, angle 90 drops to about 88.07, and damping
        // then leaves speed near 118.3.
        angle -= speed * frameDelta;
        if (angle < correctedAngle) {
            angle = correctedAngle;
            isWork = false;
        }
        speed*=Math.exp(-frameDelta * 1.3f);
        rotation.set(axis, Geom.deg2rad(angle - 90));
        resultRot.set(origRot).mul(rotation);
        resultRot.getEulerAngles(angles);
        object.setRotationX(Geom.rad2deg(angles.x));
        object.setRotationY(Geom.rad2deg(angles.y));
        object.setRotationZ(Geom.rad2deg(angles.z));
        return isWork;
    }
}
