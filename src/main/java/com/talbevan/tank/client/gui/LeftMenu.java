/*
 * A textured container that is a move-manager controller while it is attached to an owner, tinted
 * by the edit colour while edit mode is on.
 */
package com.talbevan.tank.client.gui;

import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.MovableController;

public class LeftMenu extends Container implements MovableController {
	boolean enabled = true;
	
	public LeftMenu(Atlas.Item texture, float x, float y, float w, float h, boolean visible, int order, BasePoint align) {
		super(texture, x, y, w, h, visible, order, align);
	}
	
	@Override
	protected void onAdd(Container owner) {
		super.onAdd(owner);
		
		// Registration happens only if managers are reachable on attach. onRemove mirrors it and
		// unregisters before calling super.
		if (getManagers() != null)
			getManagers().getMoveManager().addController(this);
	}
	
	@Override
	public void onEditDisabled() {
		// enabled is false while editing and true otherwise. Leaving edit mode restores opaque
		// white.
		enabled = true;
		
		setColor(new Color(1.f, 1.f, 1.f, 1.f));
	}
	
	@Override
	public void onEditEnabled(Color color) {
		setColor(color);
		enabled = false;
	}
	
	@Override
	protected void onRemove(Container owner) {
		if (getManagers() != null)
			getManagers().getMoveManager().removeController(this);
		
		super.onRemove(owner);
	}
}
