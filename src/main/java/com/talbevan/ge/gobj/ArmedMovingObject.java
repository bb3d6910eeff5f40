/*
 * Moving object that carries a list of visible cannons and drives them each step. setCannons must
 * run before the cannons are used. It makes index 0 the main cannon, takes that cannon's distance
 * as the shooting range, and flags whether any later cannon is enabled. onTact advances every
 * cannon with a boot-relative clock. updateGraphicsAfter forwards to sightUpdate to refresh their
 * visuals.
 */
package com.talbevan.ge.gobj;

import android.os.SystemClock;

import com.rensabex.core.Object3d;
import com.rensabex.core.Scene;
import com.talbevan.ge.GameEngine;
import com.talbevan.ge.shoot.Cannon;
import com.talbevan.ge.shoot.VisibleCannon;
import com.talbevan.piratesfight.client.Activity3D;
import com.talbevan.tank.client.ge.TankGameEngine;

import java.util.ArrayList;
import java.util.List;

public class ArmedMovingObject extends MovingObject {

    protected TankGameEngine gameEngine;

    protected float maxShootDistance = 0;
    
    protected VisibleCannon mainCannon;
    
    protected ArrayList<VisibleCannon> cannons;

    boolean haveAdditionalShootingCannons =  false;

    public ArmedMovingObject(int id, TankGameEngine gameEngine, Scene scene,
                             Object3d modelObj, int objType, List<String> banners) {
        super(id, scene, modelObj, objType, banners);
        this.gameEngine = gameEngine;
    }
    
	public Cannon getCannon(int index) {
		return cannons.get(index);
	}

	public int getCannonCount() {
		// The list is null until setCannons runs, so the count reads 0 before then.
		return cannons != null ? cannons.size() : 0;
	}
    
    public Cannon getFirstCannon() {
        return mainCannon;
    }

    public GameEngine getGameEngine() {
        return gameEngine;
    }

	public float getMaxShootDistance() {
		return maxShootDistance;
	}

    public float getVolume() {
        Activity3D activity = getGameEngine().getActivity3D();
        // Asks Activity3D for a volume based on this object's position and the player's own ship
        // position.
        return activity.getVolume(activity.getMyShip().getPos(),getPos());
    }

    @Override
    public void onTact(float elapsedTime) {
        super.onTact(elapsedTime);
        // Milliseconds since boot, including deep sleep, so cannons get a timestamp that never
        // jumps back.
        long time = SystemClock.elapsedRealtime();
        if (cannons != null) {
        	for(Cannon cannon : cannons) {
        		cannon.update(time, elapsedTime);
        	}
        }
    }

    public boolean isHaveAdditionalShootingCannons() {
        return haveAdditionalShootingCannons;
    }

    public void setCannons(ArrayList<VisibleCannon> cannons) {
        this.cannons = cannons;
        // An empty list throws here, because index 0 is read without a check.
        mainCannon = cannons.get(0);
        maxShootDistance = mainCannon.getDistance();
        // Index 0 is skipped, and the flag only ever turns true. For example, with [main,
        // disabled, enabled] it becomes true at index 2.
        for(int i=1;i<cannons.size();i++)
            if(cannons.get(i).isEnabled())
            haveAdditionalShootingCannons = true;
        
    }

    public void sightUpdate(float timePeriod, long timeSpend) {
        if (cannons != null) {
            for(VisibleCannon cannon : cannons) {
                // The period is scaled by 0.001 before it reaches the cannon, so 16 becomes 0.016.
                cannon.updateGraphics(timeSpend, 0.001f * timePeriod);
            }
        }
    }
    
    @Override
    public void updateGraphicsAfter(float timePeriod, long timeSpend) {
    	sightUpdate(timePeriod, timeSpend);
    }
    
}
