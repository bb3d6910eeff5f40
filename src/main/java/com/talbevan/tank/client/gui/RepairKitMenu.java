/*
 * An aligning container, laid out with BarleyBreak(0.25, 0.25), that holds an ability info, a
 * button image and a listener. moduleRepairPressCallback passes the stored info to the listener.
 * update, called each frame, pulses an additive grey glow on the button image while the hint
 * conditions hold.
 */
package com.talbevan.tank.client.gui;

import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Image;
import com.talbevan.piratesfight.client.gui.align.AligningContainer;
import com.talbevan.tank.client.TankActivity3D;
import com.talbevan.tank.client.bean.game.AbilityInfoStd;
import com.talbevan.tank.client.gui.Properties.PropertiesWindow;
import com.talbevan.tank.common.net.bean.game.AbilityInfo;

public class RepairKitMenu extends AligningContainer {

	public interface BarleyListener {
		public void process(AbilityInfo info);
	}
	
	private AbilityInfoStd info;
	private Image buttonImage;
	private BarleyListener listener;
	
	private float beamTime = 0.0f;
	private Color beamColor = new Color(0, 0, 0, 0);
	private boolean isPressed = false;
	
	public RepairKitMenu(String texture, float width, float height,
			boolean visible, int order, BasePoint align) {
		super(texture, 0, 0, width, height, visible, order, align, new BarleyBreak(0.25f, 0.25f));
	}
	
	public RepairKitMenu(Atlas.Item texture, float width, float height,
			boolean visible, int order, BasePoint align) {
		super(texture, 0, 0, width, height, visible, order, align, new BarleyBreak(0.25f, 0.25f));

	}

	public Image getButtonImage() {
		return buttonImage;
	}

	public AbilityInfoStd getInfo() {
		return info;
	}

	public void moduleRepairPressCallback() {
		// Without a listener the press is ignored.
		if (listener != null)
			listener.process(info);
		
	}

	public void setButtonImage(Image buttonImage) {
		this.buttonImage = buttonImage;
	}

	public void setInfo(AbilityInfoStd info) {
		this.info = info;
	}

	public void setListener(BarleyListener listener) {
		this.listener = listener;
	}
	
	public void setPressed(boolean pressed) {
		this.isPressed = pressed;
	}
	
	public void update(boolean isAction, float elapsed) {
		// The glow needs all of the following: not pressed, isAction true, at least one child, and
		// either the helper-modules option or tutorial mode.
		final boolean needglow = !isPressed && 
				isAction && getChildCount() > 0 &&
				((PropertiesWindow.getInstance().isHelperModules() || TankActivity3D.TUTOR_1_MODE)); 
		
		if (needglow) {
			// The phase grows by 0.009 per elapsed unit, so one pulse takes about 698 units. The
			// value swings from 0 to 0.3, for example 0.3 at phase pi/2.
			beamTime = (float)(beamTime + elapsed * 0.18f * 0.05f);
			final float value = 0.3f * (float)(0.5 * (Math.sin(beamTime) + 1));
			beamColor.set(value, value, value, 0);
		} else {
			beamColor.set(0, 0, 0, 0);
			// Resetting the phase makes the next glow start mid-brightness, at 0.15.
			beamTime = 0;
		}
		// setButtonImage must be called before the first update, or this line throws
		// NullPointerException.
		buttonImage.setColorAdd(beamColor);
	}

}
