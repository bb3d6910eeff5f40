/*
 * Holds a single auto-move toggle in a movable container and passes each change of its checked
 * state to the abstract onAutoMove. switchMove() flips the state and switchMove(boolean) sets it
 * directly. Both go through the Switcher's setChecked, and isChecked() reads the same Switcher, so
 * the toggle is the only state the class keeps.
 */
package com.talbevan.tank.client.gui.MovableUI;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.MovableContainer;
import com.talbevan.piratesfight.client.gui.Switcher;

public abstract class AutoMove extends MovableContainer {
	private static final float SIZE = 0.4f;
	private Switcher moveButton;

	public AutoMove() {
		super("AutoMove", -GLSettings.getGLWidth() + 0.33333334f,
                -GLSettings.getGLHeight() + 0.6f + 0.22222224f, SIZE, SIZE, true, 1,
                BasePoint.CENTER, Atlas.battle_edit_small_button);

		// moveButton is created in init(), so this line depends on init() having run during the
		// super call.
		moveButton.useFiltering(true);
	}

	@Override
	protected void init() {
		moveButton = new Switcher(0.0f, 0.0f, SIZE, SIZE, true, 1, BasePoint.CENTER,
				Atlas.battle_automove_button, Atlas.battle_automove_button_selected) {
			@Override
			public void onChange(boolean onValue) {
				AutoMove.this.onAutoMove(onValue);
				super.onChange(onValue);
			}

			@Override
			public String toString() {
				return "moveButton{}";
			}
		};
		normalContainer.add(moveButton);
	}

	public boolean isChecked() {
		return moveButton.isChecked();
	}

	@Override
        protected void onScale(float scale) {
            // Both the container and the toggle are resized to SIZE times scale.
            setWidth(SIZE * scale);
            setHeight(SIZE * scale);
            moveButton.setWidth(SIZE * scale);
            moveButton.setHeight(SIZE * scale);
            super.onScale(scale);
        }

	public abstract void onAutoMove(boolean state);

	@Override
	public void setColor(Color color) {
		moveButton.setColor(color);
	}

	@Override
	public void setEnable(boolean flag) {
		moveButton.setEnable(flag);
		moveButton.setColor(flag ? NORMAL_COLOR : DISABLED_COLOR);
	}

	public void switchMove() {
		// Flips whatever the switcher currently shows, e.g. checked becomes unchecked.
		this.moveButton.setChecked(!moveButton.isChecked());
	}

	@Override
	public String toString() {
		return "AutoMove{" + super.toString() + "}";
	}

	public void switchMove(boolean onMove) {
		this.moveButton.setChecked(onMove);
	}
}
