/*
 * Drives the colours of an inherited recharge bar. setLoad records the latest load and restarts
 * the background fade whenever the load drops. update, called with the elapsed time, advances two
 * fade stages clamped to 0..1, blends the colours from them and writes the loading, background and
 * ready colours into progress parameters 4, 5 and 6.
 */
package com.talbevan.tank.client.gui;

import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;

public class FuelRecharge extends TankRecharge {
	Color 
	loadingColor 				= new Color(0.2f, 0.2f, 0.2f, 1.f), 
	loadingColorBack 		= new Color(0.2f, 0.2f, 0.2f, 0.f), 
	loadedColor 				= new Color(0.9f, 0.9f, 0.9f, 1.f);
	
	Color
	curBack = new Color(loadingColorBack),
	curLoaded = new Color(loadedColor);
	
	float stage        = 0.0f;
	float stageLoaded  = 1.0f;
	float prevValue		 = 0.f;

	public FuelRecharge(float x, float y, float w, float h, int z, BasePoint align, boolean visible) {
		super(x, y, w, h, z, align, visible);
		
		colorLoad 			= loadingColor.getIntValue();
		colorLoadBack 	= loadingColorBack.getIntValue();
		colorReady 			= loadedColor.getIntValue();
		
	}
	
	@Override
	public void setLoad(float prev) {
		super.setLoad(prev);
		// A load lower than the previous one restarts the background fade from zero.
		if (prevValue > prev)
			stage = 0.f;
		prevValue = prev;
	}

	public void update(float elapsed) {		
		// At 0.002 per elapsed unit a stage goes from 0 to 1 in 500 units and is then held at 1 by
		// the clamps below. stageLoaded only climbs while the last load is at least 1, and snaps
		// back to 0 otherwise.
		stage += elapsed * 0.002f;
		if (prevValue >= 1.f) {
			stageLoaded += elapsed * 0.002f;	
		} else
			stageLoaded = 0.f;
		
		if (stageLoaded > 1.f)
			stageLoaded = 1.f;
		
		if (stage > 1.f)
			stage = 1.f;
		
		curBack.interpolate(loadingColor, loadingColorBack, stage);	
		curLoaded.interpolate(loadingColor, loadedColor, stageLoaded);
		
		colorLoadBack = curBack.getIntValue();
		colorReady = curLoaded.getIntValue();

		progress.setParami(4, colorLoad);
		progress.setParami(5, colorLoadBack);
		progress.setParami(6, colorReady);
		
	}
	
}
