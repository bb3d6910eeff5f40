/*
 * A bar made of a base-textured container, a front image that grows rightwards from the bar's left
 * edge, and a centred label. setLoad sets the front width as a fraction of the bar width, so 0.25
 * on a bar 200 wide gives a front 50 wide.
 */
package com.talbevan.tank.client.gui;

import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.Image;
import com.talbevan.piratesfight.client.gui.Text;

public class HealthBar extends Container {
	protected Image image;
	protected Text text;

	public HealthBar(Atlas.Item front, Atlas.Item base, float x, float y, float w,
			float h, boolean visible, int order, BasePoint align) {
		super(base, x, y, w, h, visible, order, align);
		
		image = new Image(front, x, y, w, h, visible, 0, BasePoint.LEFT_DOWN);
		// The front image's left edge goes to minus half the bar width, so widening it in setLoad
		// fills the bar from the left.
		image.setLeft(-getWidth() / 2);
		
		add(image);
		text = new Text(0, h / 2 + h * 0.05f, "", "arial.ttf", h * 0.8f, 
				Color.WHITE, true, 1, BasePoint.CENTER);
		text.setStrokeWidth(0);
		this.add(text);
	}
	
	@Override
	public void alignToPixels() {
		super.alignToPixels();
		image.alignToPixels();
	}
	
	public Image getImage() {
		return image;
	}
	
	public Text getText() {
		return text;
	}
	
	public void setFrontTexture(Atlas.Item texture) {
		image.setTexture(texture);
	}
	
	public void setLoad(float load) {
		// The load is used as given. A value outside 0..1 makes the front wider than the bar or
		// zero-width.
		image.setWidth(getWidth() * load);
	}
	
	public void setText(String text) {
		this.text.setText(text);
	}
}
