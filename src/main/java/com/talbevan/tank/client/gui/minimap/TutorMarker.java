/*
 * A fixed-texture minimap marker at a point set by setMarkerPosition. It is one tenth of the
 * minimap in size, and its update always returns true.
 */
package com.talbevan.tank.client.gui.minimap;

import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.tank.common.net.bean.game.physics.Vector2d;

public class TutorMarker extends Container implements IMiniMapMarker {

	
	protected Vector2d position = new Vector2d();
	
	public TutorMarker() {
		super(0, 0, 1, 1, true, 1, BasePoint.CENTER);
		setTexture(Atlas.battle_map_several);
	}
	
	public void init(float mmw, float mmh, float minx, float miny) {
		setWidth(mmw*0.1f);
		setHeight(mmh*0.1f);
	}
	
	public void setMarkerPosition(float x, float y){
		position.set(x, y);
	}
	
	@Override
	public boolean update(Vector2d camXY, float seconds) {
		// Copies the stored point into the shared vector; until setMarkerPosition is called, that
		// point is a freshly constructed Vector2d.
		camXY.set(position);
		return true;
	}

	@Override
	public Container getContainer() {
		return this;
	}

	
}
