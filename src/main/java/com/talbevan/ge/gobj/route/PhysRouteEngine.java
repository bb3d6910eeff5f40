/*
 * Route engine that tracks a linear velocity, the previous position and whether moving is enabled.
 */
package com.talbevan.ge.gobj.route;

import com.talbevan.tank.common.net.bean.game.physics.Vector3d;

public abstract class PhysRouteEngine extends RouteEngine {
    public static final float VELOCITY_DECREASE_PER_MS = 0.0005f;
    
    private float linearVelocity;
    
    private Vector3d previousPosition = new Vector3d();
    
    private boolean movingEnabled;			
    
    public float getLinearVelocity() {
        return linearVelocity;
    }
    
    @Override
    protected void onLastPointReached(float lastPointAngle, long duration) {
        movingEnabled = false;
    }

}
