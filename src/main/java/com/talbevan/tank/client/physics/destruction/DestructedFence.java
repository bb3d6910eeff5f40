/*
 * Animates a fence panel tipping over when no replacement mesh exists. The constructor picks a
 * tilt axis from the object's rotated Y axis and the hit direction. Each update advances the fall
 * angle and writes the composed rotation back as Euler angles until it returns false.
 */
package com.talbevan.tank.client.physics.destruction;

import com.talbevan.tank.client.physics.PhysObject;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.net.bean.game.trajectory.Quaternion;
import com.talbevan.tank.common.physics.Geom;

public class DestructedFence implements IDestructedObject{

    private float angle;
    private float desiredAngle;
    /**
     * desiredAngle is 0 at this point, so the fence stops at 10, which is an 80 degree tilt.
     */
    float correctedAngle = desiredAngle+10;
    private float speed;
    private PhysObject object;
    private Quaternion rotation = new Quaternion();
    private Quaternion origRot = new Quaternion();
    private Quaternion resultRot = new Quaternion();
    private Vector3d axis = new Vector3d();
    private Vector3d angles = new Vector3d();
    private float time;
    boolean isWork = true;

    public DestructedFence(PhysObject object, Vector3d dir, float currentTime, float startTime) {
        this.object = object;
        angle = desiredAngle + 90;
        speed = desiredAngle+120;
        object.setRotOrder(5);

        origRot.setEulerAngles(Geom.deg2rad(this.object.getRotationX()),
                               Geom.deg2rad(this.object.getRotationY()),
                               Geom.deg2rad(this.object.getRotationZ()));

        origRot.mul(axis.set(Vector3d.ORT_Y));

        // This is the z part of axis cross dir; a negative result flips the axis, e.g. axis (1,0)
        // with dir (0,-1) gives -1 and becomes (-1,0), so the side of the fall follows the hit.
        if (dir.y*axis.x - dir.x*axis.y < 0) {
            axis.invert();
        }

        if (startTime < currentTime - DestructionEngine.MAX_DESTRUCT_DELAY) {
            angle = correctedAngle;
            speed = 0;
            isWork = false;
        }
    }

    public boolean update(float frameDelta) {
        time +=frameDelta;
        // Speed gains 80 degrees per second each second, against 50 for the column.
        speed += 80*frameDelta;
        angle -= speed * frameDelta;
        if (angle < correctedAngle) {
            angle = correctedAngle;
            isWork = false;
        }
        speed*=Math.exp(-frameDelta * 1.3f);
        rotation.set(axis, Geom.deg2rad(angle-90));
        resultRot.set(origRot).mul(rotation);
        resultRot.getEulerAngles(angles);
        object.setRotationX(Geom.rad2deg(angles.x));
        object.setRotationY(Geom.rad2deg(angles.y));
        object.setRotationZ(Geom.rad2deg(angles.z));
        return isWork;
    }
}
