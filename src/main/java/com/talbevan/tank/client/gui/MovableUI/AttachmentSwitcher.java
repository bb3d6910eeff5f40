/*
 * Shows a two-image switcher in a movable container and reports each change through the abstract
 * onSwitch. In normal mode its visibility follows the active flag. Edit mode always shows it, so
 * it can be placed even while inactive, and showNormal then restores the visibility given by
 * active. The constructor starts it inactive, so it stays hidden until setActive(true) is called.
 */
package com.talbevan.tank.client.gui.MovableUI;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.MovableContainer;
import com.talbevan.piratesfight.client.gui.Switcher;

public abstract class AttachmentSwitcher extends MovableContainer {
	private static final float SIZE = 0.4f;
	private Switcher switchButton;
	private boolean active;

	public AttachmentSwitcher() {
		super("AttachmentSwitcher", GLSettings.getGLWidth() - 0.6f -
                0.18181819f - SIZE, -GLSettings.getGLHeight() + 0.6f,
				SIZE, SIZE, true, 1, BasePoint.CENTER,
                Atlas.battle_edit_small_button);
		// switchButton exists only after init(), which must have run inside the super call for
		// this dereference to work.
		switchButton.useFiltering(true);
		// active has no initialiser and is first set here, so the control starts hidden.
		setActive(false);
	}

	@Override
	protected void init() {
		switchButton = new Switcher(0.0f, 0.0f, SIZE, SIZE, true, 1, BasePoint.CENTER,
				Atlas.tractor_up, Atlas.howitzer_up) {
			@Override
			public void onChange(boolean onValue) {
				// The subclass callback runs before the base Switcher handling.
				AttachmentSwitcher.this.onSwitch(onValue);
				super.onChange(onValue);
			}

			@Override
			public String toString() {
				return "switchButton{}";
			}
		};
		normalContainer.add(switchButton);
	}

	public abstract void onSwitch(boolean state);

	@Override
        protected void onScale(float scale) {
            setWidth(SIZE * scale);
            setHeight(SIZE * scale);
            switchButton.setWidth(SIZE * scale);
            switchButton.setHeight(SIZE * scale);
            super.onScale(scale);
        }

	public void setActive(boolean active) {
		this.active = active;
		setVisible(active);
	}

	@Override
	public void setColor(Color color) {
		switchButton.setColor(color);
	}

	@Override
	public void setEnable(boolean flag) {
		switchButton.setEnable(flag);
		switchButton.setColor(flag ? NORMAL_COLOR : DISABLED_COLOR);
	}

	@Override
	public void setUiEnabled(boolean uiEnabled) {
		// Ignores its argument and always passes true, so this path never turns the control's UI
		// off.
		super.setUiEnabled(true);
	}

	public void setValue(boolean value, boolean doListener) {
		// doListener is passed straight to the switcher's setChecked together with a fixed false.
		switchButton.setChecked(value, doListener, false);
	}

	@Override
	public void showEdit() {
		super.showEdit();
		setVisible(true);
	}

	@Override
	public void showNormal(boolean animate) {
		super.showNormal(animate);
		// Back in normal mode, an inactive switcher hides again even though edit mode showed it.
		setVisible(active);
	}

	public void switchMe() {
		switchButton.setChecked(!switchButton.isChecked());
	}

	@Override
	public String toString() {
		return "AttachmentSwitcher{" + super.toString() + "}";
	}
}
