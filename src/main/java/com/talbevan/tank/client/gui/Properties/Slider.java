/*
 * Provides a horizontal slider whose value runs from 0 to 1 and whose thumb image sits at
 * width*value. A press captures one pointer id. Moves from that pointer update the value and fire
 * onDynamicChange, and its release or cancel frees the capture and fires onChange with the final
 * value. While a drag is under way, allowScroll returns false.
 */
package com.talbevan.tank.client.gui.Properties;

import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Image;
import com.talbevan.piratesfight.client.gui.PointerInfo;
import com.talbevan.piratesfight.client.gui.TouchableContainer;
import com.talbevan.tank.common.physics.Geom;

import java.util.List;

public class Slider extends TouchableContainer {
	public Slider(String imagePath, String slider, float x, float y, float w, float h, boolean v, int priority) {
		super(x, y, w, h, v, priority, BasePoint.LEFT_TOP);
		
		slider_ = new Image(slider, 0, 0, 18*h/536, 25*h/75, true, 1, BasePoint.TOP_CENTER);
		add(slider_);
		
		background = new Image(imagePath, 0, - h/2, w, h/4, true, 0, BasePoint.LEFT_CENTER);
		
		add(background);
	}
	
	public Slider(Atlas.Item background, Atlas.Item slider, float x, float y, float w, float h, boolean v, int priority) {
		super(x, y, w, h, v, priority, BasePoint.LEFT_TOP);
		
		slider_ = new Image(slider, 0, 0, 25*h/75, h, true, 1, BasePoint.TOP_CENTER);
		add(slider_);
		
		this.background = new Image(background, 0, - h/2, w, h/4, true, 0, BasePoint.LEFT_CENTER);
		
		add(this.background);
	}
	
	public float getValue() {
		return value;
	}
	
	/**
	 * Clamps to [0,1], e.g. 1.4 becomes 1, and moves the thumb without firing either callback or
	 * touching moved.
	 */
	public void setValue(float newValue) {
		if (newValue < 0) newValue = 0;
		if (newValue > 1) newValue = 1;
		this.value = newValue;
		slider_.setLeft(getWidth() * value);
	}
	
	public void onChange(float newValue) {}
	public void onDynamicChange(float newValue) {}
	// **** PRIVATE ****
	
	private Image slider_;
	private Image background;
	
	private float value = 0;
	
	/**
	 * Sentinel meaning no pointer is captured.
	 */
	private static final int NO_POINTER_ID = -1;
	private int pointerId = NO_POINTER_ID;
	
	public void setColor(Color color) {
		background.setColor(color);
		slider_.setColor(color);
		super.setColor(color);
 	}
	
	private boolean moved = false;
	
	public boolean isMoved() {
		return moved;
	}
	
	public void setEnable(boolean needEnable) {
		super.setEnable(needEnable);
		// Skips the child images while they have not been created yet.
		if (slider_ != null) {
			slider_.setEnable(needEnable);
			background.setEnable(needEnable);
		}
	}
	
	public boolean onCancel(PointerInfo pi) {
		// A cancel counts as a release, so onChange still fires with the last value.
		return onUp(pi);
	}
	
	public boolean onMove(List<PointerInfo> points) {
		// Only the captured pointer's moves are applied; always reports the event as handled.
		for (int i=0; i < points.size(); i++) {
			if (points.get(i).getPointerId() == pointerId) onMove(points.get(i).getRelX());
		}
		return true;
	}
	
	public boolean onPress(PointerInfo tiv) {
		// A press while another pointer is captured is ignored, but still reported as handled.
		if (pointerId == NO_POINTER_ID) {
			pointerId = tiv.getPointerId();
			onMove(tiv.getRelX());
		}
		return true;
	}
	
	public boolean onUp(PointerInfo tiv) {
		// Releases from other pointers only reach the superclass.
		if (tiv.getPointerId() == pointerId) {
			pointerId = NO_POINTER_ID;
			onChange(value);
			moved = false;
		}
		
		return super.onUp(tiv);
	}
	
	private void onMove(float relX) {
		moved = true;
		// Maps relX from [-1,1] to [0,1]: -1 gives 0, 0 gives 0.5, 0.6 gives 0.8, and anything
		// beyond ±1 is clamped first.
		value = Geom.clamp(relX, -1, 1) * +0.5f + 0.5f;
		
		slider_.setLeft(getWidth() * value);
		onDynamicChange(value);
	}
	
	@Override
	public boolean allowScroll() {
		return !isMoved();
	}
}
