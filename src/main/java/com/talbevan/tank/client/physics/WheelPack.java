/*
 * Holds one side's tracks: velocity and rotation keyframes from network snapshots are sampled each
 * frame and written into the effect parameters of the body's "g_wheels" object.
 */
package com.talbevan.tank.client.physics;

import com.rensabex.effects.Effect;

public class WheelPack {
    private Trajectory<WheelPoint> trajectory;
    protected boolean left;
    private PhysObject wheels;
    private WheelPoint current = new WheelPoint();

    public WheelPack(PhysCompound body, boolean left) {
        this.left = left;
        wheels  = body.findObject("g_wheels");
        trajectory = new Trajectory<WheelPoint>() {
            @Override
            protected WheelPoint createNew() {
                return new WheelPoint();
            }

            @Override
            protected void lerp(WheelPoint res, WheelPoint a, WheelPoint b, float alpha) {
                // Linear blend: alpha 0.5 between velocities 2 and 4 gives 3, and alpha above 1
                // extrapolates.
                res.velocity = a.velocity*(1-alpha)+b.velocity*alpha;
                res.rotation = a.rotation*(1-alpha)+b.rotation*alpha;
            }

            @Override
            protected void set(WheelPoint o, WheelPoint q) {
                o.set(q);
            }
        };
    }

    void addTrajectory(float velocity, float rotation, float time) {
        trajectory.add(new WheelPoint(velocity,rotation), time);
    }

    void rotate(float speedFactor, float frameTime) {
        // Parameter 0 takes the left track speed and 1 the right, both scaled by speedFactor; 2 is
        // rotation and 3 is frame time.
        Effect.nSetParamf(wheels.nativePtr,left?0:1,speedFactor*current.velocity);
        Effect.nSetParamf(wheels.nativePtr,2,current.rotation);
        Effect.nSetParamf(wheels.nativePtr,3,frameTime);
    }

    void updateTrajectory(float time, boolean visible) {
        // Zeroed first so that, when move has no point to apply, the track speed reads 0 while
        // rotation keeps its last value.
        trajectory.getCurrent().velocity = 0;
        trajectory.move(time,visible);
        current.set(trajectory.getCurrent());
    }
    class WheelPoint {
        float velocity;
        float rotation;

        WheelPoint() {
        }

        public void set(WheelPoint wheelPoint) {
            velocity = wheelPoint.velocity;
            rotation = wheelPoint.rotation;
        }

        WheelPoint(float velocity, float rotation) {
            this.velocity = velocity;
            this.rotation = rotation;
        }
    }

}
