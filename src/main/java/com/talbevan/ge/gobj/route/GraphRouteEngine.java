/*
 * Route engine whose heading and position come from error smoothers instead of the raw phys state,
 * so getAngle and getPosition return smoothed values.
 */
package com.talbevan.ge.gobj.route;

import com.talbevan.ge.d3.AngleErrorSmoother;
import com.talbevan.ge.d3.PositionErrorSmoother;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;

public abstract class GraphRouteEngine extends RouteEngine {
    /**
     * -1 marks that no move time is recorded yet, and isLastMoveTimeInitialized tests for it.
     */
    private static final long UNDEFINED_LAST_MOVE_TIME = -1;
    
    private long lastMoveTime = UNDEFINED_LAST_MOVE_TIME;    
    
    private PositionErrorSmoother positionSmoother = new PositionErrorSmoother(1000f, 300f);
    private AngleErrorSmoother angleSmoother = new AngleErrorSmoother(-0.005f);
    
    private boolean isLastMoveTimeInitialized() {
        return lastMoveTime != UNDEFINED_LAST_MOVE_TIME;          
    }
    
    @Override
    public float getAngle() {
       return angleSmoother.getCurrentAngle();
    }

    @Override
    public Vector3d getPosition() {
        return positionSmoother.getValue();
    }   
    
    /**
     * Sets the smoothed angle to the current physics heading.
     */
    public void resetAngleSmooth() {        
        angleSmoother.setCurrentAngle(phys.angles.z);
    }  
}
