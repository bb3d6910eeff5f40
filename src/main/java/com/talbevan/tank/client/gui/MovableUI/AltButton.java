/*
 * Wraps one touchable image in a movable container and turns its touch events into a
 * pressed/released signal. A press sets the pressed flag and calls the abstract onPress(true). A
 * lift or a cancel clears the flag and calls onPress(false), so subclasses see both edges, while
 * isPressed() lets other code poll the current state. Size, colour and enabled state set on the
 * container are passed to the inner image.
 */
package com.talbevan.tank.client.gui.MovableUI;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.MovableContainer;
import com.talbevan.piratesfight.client.gui.PointerInfo;
import com.talbevan.piratesfight.client.gui.TouchableImage2;

public abstract class AltButton extends MovableContainer {
	public static final float SIZE = 0.4f;

	private TouchableImage2 zoomButton;
	private boolean pressed = false;

	public AltButton() {
		super("AltButton", GLSettings.getGLWidth() - 0.6f - 0.2f, 0.2f, SIZE, SIZE, false,
				1, BasePoint.CENTER,
                Atlas.battle_edit_small_button);

		// zoomButton is assigned only in init(), so this line depends on init() having run during
		// the super call.
		zoomButton.useFiltering(true);
	}

	@Override
	protected void init() {
		zoomButton = new TouchableImage2(Atlas.battle_nick_button, Atlas.battle_nick_button_selected,
                0.0f, 0.0f, SIZE, SIZE, true, 1, BasePoint.CENTER) {
			@Override
                        public boolean onCancel(PointerInfo pointerInfo) {
				// A cancelled touch clears the pressed flag and reports release to the subclass,
				// the same as a lifted touch.
				AltButton.this.pressed = false;
				AltButton.this.onPress(false);
                                return super.onCancel(pointerInfo);
			}

			@Override
			public boolean onPress(PointerInfo pointerInfo) {
				// The flag and the callback are updated before the base handler runs, so code
				// inside onPress(true) already sees isPressed() return true.
				AltButton.this.pressed = true;
				AltButton.this.onPress(true);
                                return super.onPress(pointerInfo);
			}

			@Override
			public boolean onUp(PointerInfo pointerInfo) {
				AltButton.this.pressed = false;
				AltButton.this.onPress(false);
                                return super.onUp(pointerInfo);
			}

			@Override
			public String toString() {
				return "AltButton{}";
			}
		};

                normalContainer.add(zoomButton);
	}

        /**
         * Receives true when a touch starts and false when it ends or is cancelled.
         */
        public abstract void onPress(boolean pres);

	public boolean isPressed() {
		return pressed;
	}

	@Override
        protected void onScale(float scale) {
            // The container and the inner image get the same scaled side, e.g. scale 1.5 gives 0.6
            // for both.
            setWidth(SIZE * scale);
            setHeight(SIZE * scale);
            zoomButton.setWidth(SIZE * scale);
            zoomButton.setHeight(SIZE * scale);
            super.onScale(scale);
        }

	@Override
	public void setColor(Color color) {
		zoomButton.setColor(color);
	}

	@Override
	public void setEnable(boolean flag) {
		zoomButton.setEnable(flag);
		// Enabling also resets the tint, so a colour set earlier through setColor is replaced by
		// NORMAL_COLOR or DISABLED_COLOR.
		zoomButton.setColor(flag ? NORMAL_COLOR : DISABLED_COLOR);
	}

	@Override
	public String toString() {
		return "AltButton{" + super.toString() + "}";
	}

    @Override
    public boolean getDefaultEnabled() {
        return false;
    }
}
