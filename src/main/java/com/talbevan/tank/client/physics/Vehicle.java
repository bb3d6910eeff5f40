/*
 * Pairs left and right track state on one body. move advances both wheel trajectories to the given
 * time, then pushes speed, rotation and frame time to each side.
 */
package com.talbevan.tank.client.physics;

public class Vehicle {

    protected WheelPack leftWheels;
    protected WheelPack rightWheels;

    public Vehicle(PhysCompound body,
                   PhysicsEngine engine) {
        leftWheels = new WheelPack(body, true);
        rightWheels = new WheelPack(body, false);
    }

    public WheelPack getLeftWheels() {
        return leftWheels;
    }

    public WheelPack getRightWheels() {
        return rightWheels;
    }

    public synchronized void move(float time,float speedFactor,boolean visible,float frameTime) {
        leftWheels.updateTrajectory(time,visible);
        rightWheels.updateTrajectory(time,visible);
        rotate(speedFactor,frameTime);
    }

    public void rotate(float speedFactor, float frameTime) {
        leftWheels.rotate(speedFactor, frameTime);
        rightWheels.rotate(speedFactor, frameTime);
    }


}
