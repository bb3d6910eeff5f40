/*
 * A minimap view indicator placed at the camera target's position and turned by the camera's Z
 * angle plus 90 degrees.
 */
package com.talbevan.tank.client.gui.minimap;

import com.talbevan.ge.d3.CameraController;
import com.talbevan.ge.d3.ICameraController;
import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.tank.client.ge.ClientTank;
import com.talbevan.tank.common.net.bean.game.physics.Vector2d;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.physics.Geom;

public class MyTankView extends Container implements IMiniMapMarker{
	
	protected ICameraController camera;
	protected Vector3d targetVec = new Vector3d();
	
	public MyTankView(ClientTank movingObject, ICameraController camera) {
		// Uses DOWN_CENTER as its base point, where the other markers use CENTER.
		super(0, 0, 1, 1, true, 0, BasePoint.DOWN_CENTER);
		setTexture(Atlas.battle_map_me_view);
		this.camera = camera;
	}
	
	@Override
	public void init(float mmw, float mmh, float minx, float miny) {
		// Twice the tank marker's size, 0.2 of the minimap per axis.
		setWidth(mmw*0.2f);
		setHeight(mmh*0.2f);
	}
	
	public boolean update(Vector2d camXY, float seconds) {
		((CameraController)camera).getCameraTarget().getTargetPosition(targetVec);
		camXY.set(targetVec.x, targetVec.y);
		setRotation( Geom.rad2deg(camera.getAngleZ()) + 90);
		// Always true, no matter what the camera state is.
		return true;
	}

	@Override
	public Container getContainer() {
		return this;
	}
	
	

}
