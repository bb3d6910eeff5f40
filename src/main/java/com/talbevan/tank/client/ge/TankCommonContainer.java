/*
 * Exposes a tank's TankCommon and position, switches it dead or alive, and stores and returns its
 * last processed step number.
 */
package com.talbevan.tank.client.ge;

import com.talbevan.tank.common.net.bean.game.physics.Vector3d;

public interface TankCommonContainer {

	public abstract TankCommon getCommon();

	public abstract void setDead();
	
	public abstract void setAlive();

	public abstract Vector3d getPos();
	
	public abstract void setLastProcessedStep(int lastProcessedStep);
	
	public abstract int getLastProcessedStep();
	
}
