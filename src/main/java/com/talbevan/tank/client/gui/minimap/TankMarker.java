/*
 * A minimap marker for any tank. Its texture is picked by team type, it is visible only while the
 * tank is alive and its model is visible, and beam starts a one-off brightening pulse.
 */
package com.talbevan.tank.client.gui.minimap;

import com.rensabex.core.Rect2d;
import com.talbevan.ge.gobj.MovingObject;
import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.tank.common.net.bean.game.physics.Vector2d;

public class TankMarker extends Container implements IMiniMapMarker{
	
	public enum type{
		MY_TEAM, ENEMY_TEAM, FLEET, MY_SOLDIERS
	}
	
	protected MovingObject tank;
	
	protected boolean beamEnabled;
	protected float beamStage;
	protected Color beamColor = new Color(0,0,0,0);
	
	public TankMarker(MovingObject tank, type type) {
		super(0, 0, 1, 1, true, 1, BasePoint.CENTER);
		// Starts hidden; the first update sets the real visibility.
		setVisible(false);
		setType(type);
		this.tank = tank;
		((Rect2d)getNativeContainer()).pixelAligned(false);
	}
	
	public void beam(){
		beamEnabled = true;
		beamStage = 0;
	}

	@Override
	public void init(float mmw, float mmh, float minx, float miny) {
		setWidth(mmw*0.1f);
		setHeight(mmh*0.1f);
	}
	
	public void reset(MovingObject movingObject) {
		tank = movingObject;
	}

	public void setType(type type){
		// Each of the four types maps to one atlas texture, and calling this again swaps the icon.
		switch (type) {
		case MY_TEAM:
			setTexture(Atlas.battle_map_several);
			break;
		case ENEMY_TEAM:
			setTexture(Atlas.battle_map_enemy);
			break;
		case FLEET:
			setTexture(Atlas.battle_map_troop);
			break;
		case MY_SOLDIERS:
			setTexture(Atlas.battle_map_soldier);
			break;
		}
		
	}

	@Override
	public boolean update(Vector2d camXY, float seconds) {
		setVisible(tank.isAlive() && tank.getModelObj().isVisible());
		camXY.set(tank.getModelPosX(), tank.getModelPosY());
		
		if (beamEnabled){
			// The phase grows by seconds*0.009, and br = sin(phase)*0.5+0.5 is added to the
			// colour. The pulse ends when the phase passes 10π, which is five sine cycles or about
			// 3491 summed seconds.
			beamStage += seconds * 1f*.18f*0.05f;
			float br = (float)Math.sin(beamStage) * 0.5f + 0.5f;
			beamColor.setR(br);
			beamColor.setG(br);
			beamColor.setB(br);
			if (beamStage > (float)(Math.PI * 10)){
				beamEnabled = false;
				// Zeroing before setColorAdd leaves no added colour after the pulse ends.
				beamColor.setR(0);
				beamColor.setG(0);
				beamColor.setB(0);
			}
			setColorAdd(beamColor);
		}
		
		// Visibility is set separately above, but only being alive decides the return value.
		return tank.isAlive();
	}

	@Override
	public Container getContainer() {
		return this;
	}

	
}
