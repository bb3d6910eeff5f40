/*
 * A movable square toggle near the right edge whose switch state is passed to the subclass through
 * onPress(boolean). The switcher is built in init, and the constructor body relies on it already
 * existing when it enables filtering. Colour and enable state apply only to the inner switcher,
 * not to the container.
 */
package com.talbevan.tank.client.gui.MovableUI;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.MovableContainer;
import com.talbevan.piratesfight.client.gui.Switcher;

public abstract class TowerButton extends MovableContainer {
    public static final float SIZE = 0.4f;
    private Switcher zoomButton;

    private boolean pressed = false;

    public TowerButton() {
        // x = glWidth - 0.6 - 0.2, y = 0.6, on the right side above the vertical centre.
        super("TowerButton", GLSettings.getGLWidth() - 0.6f - SIZE * 0.5f, 0.6f, SIZE, SIZE, false, 1, BasePoint.CENTER, Atlas.battle_edit_small_button);
        zoomButton.useFiltering(true);
    }

    protected void init() {
        zoomButton = new Switcher(0, 0, SIZE, SIZE, true, 1, BasePoint.CENTER, Atlas.battle_camera_on_button, Atlas.battle_camera_off_button_selected) {
            public String toString() {
                return "Switcher{}";
            }

            public void onChange(boolean enable) {
                // Every switch change is reported to the subclass with the switch's new state.
                TowerButton.this.onPress(enable);
            }
        };
        normalContainer.add(zoomButton);
    }

    public boolean getDefaultEnabled() {
        return false;
    }

    public boolean isPressed() {
        return pressed;
    }

    protected void onScale(float value) {
        setWidth(SIZE * value);
        setHeight(SIZE * value);
        zoomButton.setWidth(SIZE * value);
        zoomButton.setHeight(SIZE * value);
        super.onScale(value);
    }

    public abstract void onPress(boolean press);

    public void setColor(Color color) {
        zoomButton.setColor(color);
    }

    public void setEnable(boolean enable) {
        zoomButton.setEnable(enable);
        zoomButton.setColor(enable ? MovableContainer.NORMAL_COLOR : MovableContainer.DISABLED_COLOR);
    }

    public String toString() {
        return "TowerButton{" +
                super.toString() +
                '}';
    }
}
