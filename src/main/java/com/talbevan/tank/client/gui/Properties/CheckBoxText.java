/*
 * Builds a checkbox row with a text label: a Switcher at the left and a white Text after it, with
 * the container's width stretched to end at the text's right edge. Touch events are all handed to
 * the switcher, and its onChange is relayed to this object's overridable onChange. A second
 * constructor lays out the same row and then sets the initial checked state.
 */
package com.talbevan.tank.client.gui.Properties;

import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.PointerInfo;
import com.talbevan.piratesfight.client.gui.Switcher;
import com.talbevan.piratesfight.client.gui.Text;
import com.talbevan.piratesfight.client.gui.TouchableContainer;

import java.util.List;

public class CheckBoxText extends TouchableContainer {
	public CheckBoxText(String text, float x, float y, float size, float h, float textSize) {
		super(x, y, size, h, true, 0, BasePoint.LEFT_TOP);
		
		CheckBoxText cb = this;

		// Same geometry as the image variant, but driven by h: width h and height h*68/46.
		this.switcher = new Switcher(0, -h / 2, h, h / 46 * 68, true, 0, BasePoint.LEFT_CENTER, Atlas.base_checkbox1, Atlas.base_checkbox1_sel) {
			@Override
			public void onChange(boolean newVal) {
				cb.onChange(newVal);
			}
		};
		// Text starts at h + h/3, e.g. h 30 puts it at 40, leaving a gap of h/3 after the h-wide
		// switcher.
		this.text = new Text(h + h / 3, -h / 2, text, "arial.ttf", textSize, Color.WHITE, true, 0, BasePoint.LEFT_CENTER);
		// Replaces the width given as size, so the container ends exactly at the text's right
		// edge.
		setWidth(this.text.getLeft() + this.text.getWidth());
		
		add(this.text);
		add(switcher);
		
		switcher.setCancelMethod(true);
	}
	
	public Switcher getSwitcher() {
		return switcher;
	}
	
	public boolean isChecked() {
		return switcher.isChecked();
	}
	
	/**
	 * Passes both flags to the switcher unchanged.
	 */
	public void setChecked(boolean isChecked, boolean notifyCallback, boolean animate) {
		switcher.setChecked(isChecked, notifyCallback, animate);
	}
	
	public CheckBoxText(String text, float x, float y, float size, float h, float textSize, boolean needCheck) {
		// The full layout must run first so that switcher exists before its checked state is set.
		this(text, x, y, size, h, textSize);
		switcher.setChecked(needCheck);
	}
	
	protected Switcher switcher;
	protected Text text;
	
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
	
	public void onChange(boolean isChecked) {}
}
