/*
 * A minimap marker for a team base. It has a fixed world position and an icon picked by base
 * index, and update can add a pulsing tint that is switched on through enableBeam.
 */
package com.talbevan.tank.client.gui.minimap;

import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.tank.common.net.bean.game.physics.Vector2d;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;

public class BaseMarker extends Container implements IMiniMapMarker{
	
	public enum type{
		MY_TEAM, ENEMY_TEAM, FLEET
	}
	
	protected Vector3d position;
	
	protected boolean beamEnabled;
	protected float beamStage;
	protected Color beamColor = new Color(0,0,0,0);
	protected Color tmpColor = new Color(0,0,0,0);
	
	public BaseMarker(byte base, Vector3d pos){
		super(0, 0, 1, 1, true, 1, BasePoint.CENTER);
		position = pos;
		// The icon index is offset by one, so base 0 loads respawn_1.png.
		setTexture(Atlas.getIcon("respawn_"+(base+1) + ".png"));
		useFiltering(true);
	}
	
	public void enableBeam(boolean b){
		// The phase is reset only when the beam goes from off to on, so calling this again with
		// true keeps the current pulse phase.
		if (beamEnabled != b){
			beamEnabled = b;
			if (beamEnabled){
				beamStage = 0;
			}
		}
	}

	@Override
	public void init(float mmw, float mmh, float minx, float miny) {
		// The size scales with position.z. MiniMap passes its sizex and sizey as the minx and miny
		// parameters, so a larger map extent gives a smaller marker.
		setWidth(mmw*2*position.z/minx);
		setHeight(mmh*2*position.z/miny);
	}
	
	public void setBeamColor(Color color){
		beamColor.set(color);
	}

	@Override
	public boolean update(Vector2d camXY, float seconds) {
		camXY.set(position.x, position.y);
		
		if (beamEnabled){
			// The phase grows by seconds*0.009, and pulsFactor maps the sine into 0..1. Example: a
			// beam red of 0.2 gives an added red of -0.8 at factor 1 and 0 at factor 0.
			beamStage += seconds * 1f*.18f*0.05f;
			float pulsFactor = (float)Math.sin(beamStage) * 0.5f + 0.5f;
			
			tmpColor.setR((beamColor.getR() - 1) * pulsFactor);
			tmpColor.setG((beamColor.getG() - 1) * pulsFactor);
			tmpColor.setB((beamColor.getB() - 1) * pulsFactor);
			setColorAdd(tmpColor);
			nativeRect.setColorMul(1, 1, 1, 1);
		}else {
			// With the beam off, the beam colour becomes the plain colour and any added colour is
			// cleared.
			setColor(beamColor);
			nativeRect.setColorAdd(0, 0, 0, 0);
		}
		
		return true;
	}

	@Override
	public Container getContainer() {
		return this;
	}

}
