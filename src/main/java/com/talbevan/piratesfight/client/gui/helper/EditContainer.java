/*
 * Acts as a drag handle for a MovableContainer. On press it captures the first pointer and records
 * that pointer's offset from the parent's left and top. It also registers the parent with the move
 * manager as the current edit container. Each later move of the captured pointer converts the
 * screen position to GL coordinates, subtracts the offset, clamps the result to the GL extent and
 * applies it to the parent. Releasing the captured pointer frees the handle for another pointer.
 * Every event is still passed on to the superclass.
 */
package com.talbevan.piratesfight.client.gui.helper;

import com.rensabex.core.Rect2d;
import com.rensabex.glsettings.GLSettings;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.MovableContainer;
import com.talbevan.piratesfight.client.gui.PointerInfo;
import com.talbevan.piratesfight.client.gui.TouchableContainer;
import com.talbevan.tank.common.net.bean.game.physics.Vector2d;

import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public class EditContainer extends TouchableContainer {

	/**
	 * This marker means no pointer is currently dragging.
	 */
	protected final static int NO_POINTER_ID = -1;
	
	protected MovableContainer parentContainer;
	protected Vector2d touchPos = new Vector2d();
	/**
	 * This buffer is reused for coordinate conversion on each touch event to avoid allocating per
	 * event.
	 */
	protected float[] coords = new float[2];
	protected int pointerId = NO_POINTER_ID;
	
	public EditContainer(MovableContainer parentContainer, float x, float y, float width,
			float height, boolean is3D, int basePointId, BasePoint basePoint) {
		super(x, y, width, height, is3D, basePointId, basePoint);
		this.parentContainer = parentContainer;
		
		// The handle's own rectangle starts hidden and uses mipmapped linear filtering.
		showBeam(false);
		((Rect2d)getNativeContainer()).setTextureFilter(GL11.GL_LINEAR_MIPMAP_LINEAR, GL11.GL_LINEAR);
	}
	
	public EditContainer(String resourceId, float x, float y, float width,
			float height, boolean is3D, int basePointId, BasePoint basePoint) {
		super(resourceId, x, y, width, height, is3D, basePointId, basePoint);
		
		showBeam(false);
		((Rect2d)getNativeContainer()).setTextureFilter(GL11.GL_LINEAR_MIPMAP_LINEAR, GL11.GL_LINEAR);
	}
	
	// Keeps the parent container fully inside the screen bounds
	public void clampPosition(float x, float y){
		
		// The limits use this handle's own width and height, not the parent's. With GL width 1 and
		// handle width 0.4, x is kept between -0.8 and 0.8.
		if (x < -GLSettings.getGLWidth() + getWidth()/2)
			x = -GLSettings.getGLWidth() + getWidth()/2;
		if (x > GLSettings.getGLWidth() - getWidth()/2)
			x = GLSettings.getGLWidth() - getWidth()/2;
		
		if (y < -GLSettings.getGLHeight() + getHeight()/2)
			y = -GLSettings.getGLHeight() + getHeight()/2;
		if (y > GLSettings.getGLHeight() - getHeight()/2)
			y = GLSettings.getGLHeight() - getHeight()/2;
		
		parentContainer.setPosition(x, y);
	}
	
	@Override
	public boolean onMove(List<PointerInfo> pointers) {
		// Only the captured pointer moves the parent; other pointers in the list are ignored.
		for (int i=0; i<pointers.size(); i++){
			PointerInfo pi = pointers.get(i);
			if (pi.getPointerId() == pointerId){
				GLSettings.getScreenCoord(coords, pi.getX(), pi.getY());
				clampPosition(coords[0]-touchPos.getX(), coords[1]-touchPos.getY());
			} 
		}
		return super.onMove(pointers);
	}
	
	@Override
	public boolean onPress(PointerInfo pi) {
		// A second finger pressed while one is captured does not take over the drag.
		if (pointerId == NO_POINTER_ID) {
			pointerId = pi.getPointerId();
			
			GLSettings.getScreenCoord(coords, pi.getX(), pi.getY());
			// Subtracting the parent's left and top keeps the grab point fixed relative to the
			// parent while dragging.
			touchPos.set(coords[0], coords[1]).sub(parentContainer.getLeft(), parentContainer.getTop());
			
			parentContainer.getManagers().getMoveManager().setCurrentEditContainer(parentContainer);
		}
		
		return super.onPress(pi);
	}
	
	@Override
	public boolean onUp(PointerInfo pi) {
		
		// Lifting a pointer other than the captured one leaves the drag active.
		if (pi.getPointerId() == pointerId) {
			pointerId = NO_POINTER_ID;
		}

		return super.onUp(pi);
	}
	
	public void showBeam(boolean flag) {
		// Hiding the rectangle only stops it being drawn; the handle still receives touches.
		nativeRect.setRenderable(flag);
	}
	
	@Override
	public String toString() {
		return "editContainer{}";
	}
}
