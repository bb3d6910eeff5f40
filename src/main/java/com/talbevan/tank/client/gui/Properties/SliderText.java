/*
 * Stacks a centred label above a Slider and re-exposes the slider's value, colour and enable
 * state. The slider's onChange and onDynamicChange are relayed to this container's own overridable
 * hooks.
 */
package com.talbevan.tank.client.gui.Properties;

import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.Text;

public class SliderText extends Container {
	public SliderText(String text, float x, float y, float size, float h, float textSize) {
		super(x, y, size, h + textSize, true, 0, BasePoint.LEFT_TOP);
		
		SliderText sw = this;

		this.text = new Text(size / 2, 0, text, "arial.ttf", textSize, Color.WHITE, true, 0, BasePoint.TOP_CENTER);
		// Slider is inset h from each side and sits below the label. For size 300 and h 40 it
		// starts at 40, is 220 wide and 28 tall.
		this.slider = new Slider(Atlas.base_slider_1, Atlas.base_slider_2, h, -textSize - h * 0.15f, size - h * 2, h*0.7f, true, 0) {
			@Override
			public void onChange(float newVal) {
				sw.onChange(newVal);
			}
			public void onDynamicChange(float newVal) {
				sw.onDynamicChange(newVal);
			}
		};
		
		add(this.text);
		add(slider);
	}
	
	public float getValue() {
		return slider.getValue();
	}
	
	protected Slider slider;
	protected Text text;
	
	public void setColor(Color color) {
		slider.setColor(color);
		
		super.setColor(color);
	}
	
	public void setEnable(boolean needEnable) {
		super.setEnable(needEnable);
		slider.setEnable(needEnable);
	}
	
	public void setValue(float newVal) {
		slider.setValue(newVal);
		// Fires onChange itself because Slider.setValue fires nothing. It receives newVal as
		// passed, before the slider clamps it to [0,1].
		onChange(newVal);
	}

	public void onChange(float newVal) {}
	public void onDynamicChange(float newVal) {}
}
