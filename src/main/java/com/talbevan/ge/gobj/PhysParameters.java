/*
 * Stores one snapshot of motion state: linear and angular velocity, position and angles. Callers
 * read and write the fields directly, since all of them are public.
 */
package com.talbevan.ge.gobj;

import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.physics.Geom;

public class PhysParameters {
    public float velocity;
    public float angularVelocity;
    public Vector3d pos = new Vector3d();
    public Vector3d angles = new Vector3d();

    /**
     * Normalizes only the z angle; x and y are left as they are.
     */
    public void normAngle(){
        angles.z = Geom.normAngle(angles.z);
    }

    @Override
    public String toString() {
        return "PhysParameters{" +
                "velocity=" + velocity +
                ", angularVelocity=" + angularVelocity +
                ", pos=" + pos +
                ", angles=" + angles +
                '}';
    }
}
