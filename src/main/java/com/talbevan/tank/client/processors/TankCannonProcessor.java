package com.talbevan.tank.client.processors;

import com.talbevan.ge.gobj.ArmedMovingObject;
import com.talbevan.ge.shoot.VisibleCannon;
import com.talbevan.piratesfight.client.processors.CannonInfoProcessor;
import com.talbevan.piratesfight.client.util.TimeSynchronizer;
import com.talbevan.tank.client.ge.ClientTank;
import com.talbevan.tank.client.ge.TankGameEngine;
import com.talbevan.tank.client.gui.CameraIndicators;
import com.talbevan.tank.client.shoot.TankCannon;
import com.talbevan.tank.common.net.bean.game.CannonType;

/**
 * Creates cannons for the cannon-info processing inherited from CannonInfoProcessor. It differs
 * from the base only in how each cannon is built: cannons on the player's own ClientTank also show
 * their magazine count on screen.
 */
public class TankCannonProcessor extends CannonInfoProcessor {

	public TankCannonProcessor(TankGameEngine gameEngine, TimeSynchronizer synchronizer, 
			CameraIndicators indicators) {
		super(gameEngine, synchronizer, indicators);
	}

	
	@Override
	protected VisibleCannon createCannon(int id,  ArmedMovingObject owner, CannonType cannonType, boolean orientationSecondary) {
		// Only the local client tank gets a cannon that updates the shot-count text. Other owners
		// get a plain TankCannon.
		if(owner instanceof ClientTank) {
			return new TankCannon(id, owner, cannonType, orientationSecondary) {
				
				@Override
				protected void onUpdateMagazine(int count) {
					// Only cannon id 0 drives the display, and nothing is shown when no indicators
					// were supplied.
					if(id == 0 && indicators != null) {
						indicators.getShotCountText().setText(String.valueOf(count));
					}
				}
			}; 
		} else {
			return new TankCannon(id, owner, cannonType, orientationSecondary);
		}
	}

}
