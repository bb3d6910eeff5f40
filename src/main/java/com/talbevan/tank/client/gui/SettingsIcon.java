/*
 * A touchable icon that is a move-manager controller while attached. Outside edit mode, releasing
 * it shows the OptionsChooser and then continues with the normal release handling. In edit mode it
 * takes the edit tint and reports both press and release as unhandled.
 */
package com.talbevan.tank.client.gui;

import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.MovableController;
import com.talbevan.piratesfight.client.gui.PointerInfo;
import com.talbevan.piratesfight.client.gui.TouchableImage2;

public class SettingsIcon extends TouchableImage2 implements MovableController {
	protected boolean enabled = true;
	
	private OptionsChooser optionsChooser;
	
	public SettingsIcon(OptionsChooser optionsChooser, Atlas.Item base, Atlas.Item press, float x, float y, float w, float h,
			boolean visible, int order, BasePoint align) {
		super(base, press, x, y, w, h, visible, order, align);
		useFiltering(true);
		this.optionsChooser = optionsChooser;
	}
	
	@Override
	protected void onAdd(Container owner) {
		super.onAdd(owner);
		
		if (getManagers() != null)
			getManagers().getMoveManager().addController(this);
	}
	
	@Override
	public void onEditDisabled() {
		// Leaving edit mode restores opaque white and re-enables touches.
		enabled = true;
		
		setColor(new Color(1.f, 1.f, 1.f, 1.f));
	}
	
	@Override
	public void onEditEnabled(Color color) {
		setColor(color);
		enabled = false;
	}
	
	@Override
	public boolean onPress(PointerInfo pointer) {
		// While editing, the press is not passed to super and false is returned.
		return enabled ? super.onPress(pointer) : false;
	}
	
	@Override
	protected void onRemove(Container owner) {
		if (getManagers() != null)
			getManagers().getMoveManager().removeController(this);
		
		super.onRemove(owner);
	}

	@Override
	public boolean onUp(PointerInfo pointer) {
		if (enabled)  {
			// The chooser is made visible before the inherited release handling runs.
			optionsChooser.setVisible(true);
			return super.onUp(pointer);
		} else
			return false;
	}

}
