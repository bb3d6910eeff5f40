/*
 * Animates a tree falling away from a hit and settling with a small swing. The fall accelerates
 * like the column's, but below the target a spring-like brake acts instead of a hard clamp. The
 * animation ends only when both speed and distance to the target are small, and the rotation is
 * written back onto the object on every update.
 */
package com.talbevan.tank.client.physics.destruction;

import com.talbevan.tank.client.physics.PhysObject;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.net.bean.game.trajectory.Quaternion;
import com.talbevan.tank.common.physics.Geom;

public class DestructedTree implements IDestructedObject{
    private float angle;
    private float desiredAngle;                   

    /**
     * This equals 10 since desiredAngle is 0; only the late-start path in the constructor uses it.
     */
    private float correctedAngle = desiredAngle+10;
    private float speed;
    private PhysObject object;

    private float additionalAngleDamping = 10 ;   // запас угла, в пределах которого падение замедляется

    private Quaternion rotation = new Quaternion();
    private Quaternion origRot = new Quaternion();

    private Quaternion resultRot = new Quaternion();
    private Vector3d axis = new Vector3d();  // на основании попадания точки снаряда в плоскости OXY дерево падает в этом направлении
    private Vector3d angles = new Vector3d();

    private float time;
    private boolean isWork = true;

    public DestructedTree(PhysObject object, Vector3d dir, float currentTime, float startTime) {
        this.object = object;
        angle = desiredAngle + 90;
        axis.set(dir.x, dir.y, 0).normalize();
        axis.set(axis.y, -axis.x, 0);
        speed = desiredAngle + 120;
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

    // frameDelta - в секундах
    // результат - true, если ещё в процессе, иначе false
    public boolean update(float frameDelta) {
        time +=frameDelta;

        // This is measured before this frame's step and turns negative once the tree has passed
        // angle 10.
        float angleDiff = angle - (desiredAngle + additionalAngleDamping);

        speed += 50*frameDelta;

        if(angleDiff < 0)
            speed += 5 * 50 * angleDiff * frameDelta / additionalAngleDamping; //замедление при приближении к цели

        angle -= speed * frameDelta;

        speed*=Math.exp(-frameDelta * 1.3f);  //затухание скорости
        rotation.set(axis, Geom.deg2rad(angle-90));
        resultRot.set(origRot).mul(rotation);
        resultRot.getEulerAngles(angles);
        object.setRotationX(Geom.rad2deg(angles.x));
        object.setRotationY(Geom.rad2deg(angles.y));
        object.setRotationZ(Geom.rad2deg(angles.z));

        // Speed can go negative here, so both checks use absolute values; a delayed start already
        // has isWork false and finishes on its first update.
        if(Math.abs(speed) < 1 && Math.abs(angleDiff) < 1){

            isWork = false;

        }

        return isWork;
    }
}
