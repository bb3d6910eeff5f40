/*
 * A minimap marker for the player's tank. It reports the tank model's XY, turns the icon to the
 * tank's heading, and returns whether the tank is alive.
 */
package com.talbevan.tank.client.gui.minimap;

import com.talbevan.ge.d3.ICameraController;
import com.talbevan.ge.gobj.MovingObject;
import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.tank.common.net.bean.game.physics.Vector2d;
import com.talbevan.tank.common.physics.Geom;

public class MyTankMarker extends Container implements IMiniMapMarker{
	
	protected MovingObject tank;
	
	protected ICameraController camera;
	
	public MyTankMarker(MovingObject tank, ICameraController camera) {
		super(0, 0, 1, 1, true, 10, BasePoint.CENTER);
		setTexture(Atlas.battle_map_me);
		this.camera = camera;
		this.tank = tank;
	}

	@Override
	public void init(float mmw, float mmh, float minx, float miny) {
		// The marker is one tenth of the minimap in each axis.
		setWidth(mmw*0.1f);
		setHeight(mmh*0.1f);
	}
	
	public void reset(MovingObject movingObject) {
		// Later updates follow the new object.
		tank = movingObject;
		
	}
	
	public boolean update(Vector2d camXY, float seconds) {
		camXY.set(tank.getModelPosX(), tank.getModelPosY());
		// The heading in radians is turned into degrees and offset by -90.
		setRotation(Geom.rad2deg(tank.getModelAngleRight()) - 90);
		return tank.isAlive();
	}

	@Override
	public Container getContainer() {
		return this;
	}
	
}
