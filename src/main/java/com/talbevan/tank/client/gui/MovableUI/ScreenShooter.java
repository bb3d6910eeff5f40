/*
 * Defines a draggable screenshot button as an abstract MovableContainer. init() builds a single
 * TouchableImage2 that calls the subclass's onShot() on each press. The remaining methods size,
 * tint and enable that one button, and it starts disabled by default.
 */
package com.talbevan.tank.client.gui.MovableUI;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.MovableContainer;
import com.talbevan.piratesfight.client.gui.PointerInfo;
import com.talbevan.piratesfight.client.gui.TouchableImage2;

public abstract class ScreenShooter extends MovableContainer {
    private static final float SIZE = 0.4f;

    private TouchableImage2 mainButton;

    public ScreenShooter() {
        // Placed two button sizes (0.8) in from the left edge, at half the GL height.
        super("ScreenShooter", -GLSettings.getGLWidth() + SIZE * 2, GLSettings.getGLHeight() / 2, SIZE, SIZE, false, 1, BasePoint.CENTER, Atlas.battle_edit_small_button);
        // mainButton is read right after super(), so it must already be assigned by then. It has
        // no field initializer, which would otherwise reset a value set during the superclass
        // constructor.
        mainButton.useFiltering(true);
    }

    protected void init() {
        mainButton = new TouchableImage2(Atlas.screenshot_button,
                Atlas.screenshot_button_selected,
                0, 0, SIZE, SIZE, true, 1, BasePoint.CENTER) {
            @Override
            public boolean onPress(PointerInfo pointerInfo) {
                // onShot runs before the base press handling, so the shot happens on touch down
                // rather than on release.
                onShot();
                return super.onPress(pointerInfo);
            }

            @Override
            public boolean onUp(PointerInfo pointerInfo) {
                return super.onUp(pointerInfo);
            }

            @Override
            public String toString() {
                return "mainButton{" +
                        '}';
            }
        };
        normalContainer.add(mainButton);
    }

    @Override
    public boolean getDefaultEnabled() {
        return false;
    }

    public boolean isEnable() {
        return mainButton.isEnable();
    }

    protected void onScale(float scale) {
        setWidth(SIZE * scale);
        setHeight(SIZE * scale);
        mainButton.setWidth(SIZE * scale);
        mainButton.setHeight(SIZE * scale);
        super.onScale(scale);
    }

    public abstract void onShot();

    public void setColor(Color color) {
        mainButton.setColor(color);
    }

    @Override
    public void setEnable(boolean enable) {
        // Only the button's input state and its NORMAL_COLOR / DISABLED_COLOR tint change here.
        mainButton.setEnable(enable);
        mainButton.setColor(enable ? NORMAL_COLOR : DISABLED_COLOR);
    }

    @Override
    public String toString() {
        return "ScreenShooter{" +
                super.toString() +
                "}";
    }
}
