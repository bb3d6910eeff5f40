/*
 * A movable square zoom button near the lower-right corner; each press calls the subclass's onZoom
 * before the normal press handling runs. The inner button is built in init, and scale, colour and
 * enable state are forwarded only to it.
 */
package com.talbevan.tank.client.gui.MovableUI;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.MovableContainer;
import com.talbevan.piratesfight.client.gui.PointerInfo;
import com.talbevan.piratesfight.client.gui.TouchableImage2;

public abstract class Zoom extends MovableContainer {

    public static final float SIZE = 0.4f;

    private TouchableImage2 zoomButton;

    public Zoom() {
        // x = glWidth - 0.6 - 0.1818 and y = -glHeight + 0.6, mirroring the soldier-pick button on
        // the opposite side.
        super("Zoom", GLSettings.getGLWidth() - 0.6f - 0.18181819f, -GLSettings.getGLHeight() + 0.6f, SIZE, SIZE, false, 1, BasePoint.CENTER, Atlas.battle_edit_small_button);
    }

    protected void init(){
        zoomButton = new TouchableImage2(Atlas.battle_zoom_button, Atlas.battle_zoom_button_selected, 0, 0, SIZE, SIZE, true, 1, BasePoint.CENTER){
            public String toString() {
                return "shootButton{}";
            }

            public boolean onPress(PointerInfo pointerInfo) {
                onZoom();
                return super.onPress(pointerInfo);
            }
        };
        normalContainer.add(zoomButton);
        // Filtering is set here, after the button is created, unlike the other buttons, which set
        // it in their constructors.
        zoomButton.useFiltering(true);
    }

    protected void onScale(float value) {
        setWidth(SIZE * value);
        setHeight(SIZE * value);
        zoomButton.setWidth(SIZE * value);
        zoomButton.setHeight(SIZE * value);
        super.onScale(value);
    }

    public void setColor(Color color) {
        zoomButton.setColor(color);
    }

    public void setEnable(boolean enable) {
        zoomButton.setEnable(enable);
        zoomButton.setColor(enable ? MovableContainer.NORMAL_COLOR : MovableContainer.DISABLED_COLOR);
    }

    public abstract void onZoom();

    public String toString() {
        return "Zoom{" +
                super.toString() +
                '}';
    }
}
