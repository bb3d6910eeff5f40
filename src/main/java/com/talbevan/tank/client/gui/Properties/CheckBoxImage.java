/*
 * Builds a checkbox row whose label is a caller-supplied image, with a Switcher at the left edge
 * and the image placed to its right. Every touch event the container receives goes straight to the
 * switcher. Changes of the checked state come back through the switcher's onChange to this
 * object's own onChange, which subclasses override to react.
 */
package com.talbevan.tank.client.gui.Properties;

import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Image;
import com.talbevan.piratesfight.client.gui.PointerInfo;
import com.talbevan.piratesfight.client.gui.Switcher;
import com.talbevan.piratesfight.client.gui.TouchableContainer;

import java.util.List;

public class CheckBoxImage extends TouchableContainer {
	public CheckBoxImage(float x, float y, float w, float size, Image img) {
		super(x, y, w, size, true, 0, BasePoint.LEFT_TOP);
		
		CheckBoxImage cb = this;

		// Switcher height is size scaled by 68/46, so a size of 46 gives a 46-wide, 68-tall
		// switcher, anchored by its left-centre at -size/2.
		this.switcher = new Switcher(0, -size / 2, size, size / 46 * 68, true, 0, BasePoint.LEFT_CENTER, Atlas.base_checkbox1, Atlas.base_checkbox1_sel) {
			@Override
			public void onChange(boolean newVal) {
				cb.onChange(newVal);
			}
		};
		this.image = img;
		
		// Mutates the passed image by adding size/3 to its existing left offset, e.g. size 30
		// moves it 10 further right.
		image.setLeft(size/3+image.getLeft());
		add(image);
		add(switcher);
	}
	
	public Switcher getSwitcher() {
		return switcher;
	}
	
	public boolean isChecked() {
		return switcher.isChecked();
	}
	
	protected Switcher switcher;
	protected Image image;
	
	public boolean onCancel(PointerInfo pi) {
		return switcher.onCancel(pi);
	}
	public boolean onMove(List<PointerInfo> points) {
		return switcher.onMove(points);
	}
	public boolean onPress(PointerInfo tiv) {
		return switcher.onPress(tiv);
	}
	public boolean onUp(PointerInfo tiv) {
		return switcher.onUp(tiv);
	}
	
	/**
	 * Empty hook called with the switcher's new state; override it to handle changes.
	 */
	public void onChange(boolean isChecked) {}
}
