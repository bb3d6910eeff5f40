/*
 * A movable minimap that takes its texture and world bounds from a "minimap" object in loaded
 * physics data and places marker components over it. onLoad stores the world origin, the world
 * extent and the edge fractions. add sizes each IMiniMapMarker, puts it in the normal container
 * and registers it. update asks every marker for its world XY in one shared Vector2d and turns it
 * into an offset from the minimap's centre. Scaling resizes the map, re-inits the markers and
 * repositions them.
 */
package com.talbevan.tank.client.gui.minimap;

import android.opengl.GLES11;

import com.rensabex.core.Object3d;
import com.rensabex.core.Rect2d;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Component;
import com.talbevan.piratesfight.client.gui.MovableContainer;
import com.talbevan.tank.client.physics.LoadController;
import com.talbevan.tank.client.physics.PhysCompound;
import com.talbevan.tank.client.physics.PhysObject;
import com.talbevan.tank.common.net.bean.game.physics.Vector2d;

import java.util.ArrayList;
import java.util.List;

public class MiniMap extends MovableContainer implements LoadController{

	private ArrayList<IMiniMapMarker> markers = new ArrayList<IMiniMapMarker>();

	private static final float 
	SIZE = 0.60f;
	
	private float minx, miny, sizex, sizey;
	
	/**
	 * A scratch vector shared by all markers; it only holds a meaningful value between a marker's
	 * update call and the position math that follows it.
	 */
	private Vector2d position = new Vector2d();
	
	public MiniMap(float tx, float ty, int z) {
		super("Minimap", tx, ty, SIZE, SIZE, false, z, BasePoint.CENTER);
	}


	@Override
	protected void init() {
		
	}
	
	@Override
	public void setColor(Color color) {
		super.setColor(color);
		// Every registered marker's container gets the same colour as the map.
		for (int i=0; i<markers.size(); i++) markers.get(i).getContainer().setColor(color);
	}

	@Override
	protected void onScale(float scale) {
		float sz = SIZE * scale;
		setWidth(sz);
		setHeight(sz);
		for (int i=0; i<children.size(); i++){
			Component c = children.get(i);
			if (c instanceof IMiniMapMarker){
				IMiniMapMarker marker = (IMiniMapMarker)c;
				// Markers are re-inited with the new width and height before super.onScale, and
				// update(0) then moves them to match the new size.
				marker.init(getWidth(), getHeight(), sizex, sizey);
			}
		}
		super.onScale(scale);
		update(0);
	}

	@Override
	public void add(Component c){
		super.add(c);
		if (c instanceof IMiniMapMarker){
			IMiniMapMarker m = (IMiniMapMarker) c;
			m.init(getWidth(), getHeight(), sizex, sizey);
			// Markers also go into normalContainer and into the markers list, which is what update
			// walks over.
			normalContainer.add(c);
			markers.add(m);
		}
	}
	
	@Override
	public void remove(Component c){
		super.remove(c);
		if (c instanceof IMiniMapMarker){
			IMiniMapMarker m = (IMiniMapMarker) c;
			// Once it is out of the list, the marker is no longer positioned by update.
			markers.remove(m);
		}
	}
	
	@Override
	public void update(float secons){
		if (markers == null) return;
		for (int i=0; i<markers.size(); i++){
			IMiniMapMarker m = markers.get(i);
			
			m.update(position, secons);
			Component c = m.getContainer();
			// Example: with minx=-100, sizex=200 and x=0, dx is 0.5. With fl=fr=0.1, mulx is 0.8,
			// so the x offset is (0.5*0.8+0.1-0.5)*width = 0, the map centre.
			float dx = (position.x - minx) / (float)sizex;
			float dy = (position.y - miny) / (float)sizey;
			
			c.setPosition(
					(dx * mulx + advx - 0.5f) * getWidth(), 
					(dy * muly + advy - 0.5f) * getHeight());
		}
	};

	/**
	 * advx and advy come from fl and fd, and mulx and muly are 1 minus (fl+fr) and 1 minus
	 * (fd+fu). Together they map a 0..1 world fraction into the inner span of the texture.
	 */
	private float advx, advy, mulx, muly;
	
	@Override
	public void onLoad(PhysObject obj, String filePath,
			List<PhysObject> objects) {
		PhysCompound compound= new PhysCompound(objects);
		Object3d mapObj = compound.findObjectStarts("minimap");
		
		// Without a "minimap" object nothing is set, and the bounds keep their earlier values
		// (zero at first).
		if (mapObj==null) return;
		String texName = mapObj.getPropString("texture");
		float mx = mapObj.getPropFloat("minx");
		float my = mapObj.getPropFloat("miny");
		float Mx = mapObj.getPropFloat("maxx");
		float My = mapObj.getPropFloat("maxy");
	
		minx = (float)mx;
		miny = (float)my;
		// The world extent is max minus min on each axis, and it divides the marker offsets in
		// update.
		sizex = (float)(Mx-mx);
		sizey = (float)(My-my);
		
		advx = mapObj.getPropFloat("fl");
		advy = mapObj.getPropFloat("fd");
		mulx = 1 - advx - mapObj.getPropFloat("fr");
		muly = 1 - advy - mapObj.getPropFloat("fu");
		
		((Rect2d)normalContainer.getNativeContainer()).setTexture(texName);
		((Rect2d)normalContainer.getNativeContainer()).setTextureFilter(GLES11.GL_LINEAR_MIPMAP_LINEAR, GLES11.GL_LINEAR);
		
		((Rect2d)editContainer.getNativeContainer()).setTexture(texName);
		((Rect2d)editContainer.getNativeContainer()).setTextureFilter(GLES11.GL_LINEAR_MIPMAP_LINEAR, GLES11.GL_LINEAR);
		// The edit container shows the same texture at half alpha.
		editContainer.setColor(new Color(1,1,1, 0.5f));
	}
	
	public float getMinx() {
		return minx;
	}

	public float getMiny() {
		return miny;
	}

	public float getSizex() {
		return sizex;
	}

	public float getSizey() {
		return sizey;
	}
}
