/*
 * The contract between MiniMap and its markers: size from map dimensions, world XY written into
 * camXY, and the component to place.
 */
package com.talbevan.tank.client.gui.minimap;

import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.tank.common.net.bean.game.physics.Vector2d;

public interface IMiniMapMarker {
	
	public void init(float mmw, float mmh, float minx, float miny);
	
	public boolean update(Vector2d camXY, float seconds);
	
	public Container getContainer();
}
