/*
 * A movable square button in the lower-left area that lets the player pick up a soldier: a press
 * calls the subclass's onPick. As a soldier listener it becomes visible on any count change and is
 * enabled or disabled by canSoldierPick. The inner button is created in init, and the constructor
 * relies on init having already run by the time its body executes.
 */
package com.talbevan.tank.client.gui.MovableUI;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.ge.gobj.ISoldierListener;
import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.MovableContainer;
import com.talbevan.piratesfight.client.gui.PointerInfo;
import com.talbevan.piratesfight.client.gui.TouchableImage2;

public abstract class SoldierPick extends MovableContainer implements ISoldierListener {

    private static final float SIZE = 0.4f;

    /**
     * Must not get a field initializer: it would run after the superclass constructor and wipe out
     * the button created in init.
     */
    private TouchableImage2 soldierButton;

    public SoldierPick() {
        // x = -glWidth + 0.6 + 0.1818 and y = -glHeight + 0.6 + 0.4, which puts the button near
        // the lower-left corner.
        super("Pick", -GLSettings.getGLWidth() + 0.6f + 0.18181819f, -GLSettings.getGLHeight() + 0.6f + SIZE, SIZE, SIZE, false, 1, BasePoint.CENTER, Atlas.battle_edit_small_button);
        soldierButton.useFiltering(true);
        soldierButton.setTextures(Atlas.battle_soldier_button, Atlas.battle_soldier_button_selected);
        setVisible(false);
        // Starts hidden and disabled until the listener callbacks say otherwise.
        setEnable(false);
    }

    public boolean isEnable() {
        return soldierButton.isEnable();
    }

    protected void init(){
        soldierButton = new TouchableImage2(Atlas.battle_soldier_button, Atlas.battle_soldier_button_selected, 0, 0, SIZE, SIZE, true, 1, BasePoint.CENTER){
            public String toString() {
                return "soldierButton{}";
            }

            public boolean onPress(PointerInfo pointerInfo) {
                // The pick action runs before the superclass handles the press.
                onPick();
                return super.onPress(pointerInfo);
            }
        };
        normalContainer.add(soldierButton);

    }

    protected void onScale(float value) {
        setWidth(SIZE * value);
        setHeight(SIZE * value);
        soldierButton.setWidth(SIZE * value);
        soldierButton.setHeight(SIZE * value);
        super.onScale(value);
    }

    public void setColor(Color color) {
        soldierButton.setColor(color);
    }

    public void setEnable(boolean enable) {
        soldierButton.setEnable(enable);
        soldierButton.setColor(enable ? MovableContainer.NORMAL_COLOR : MovableContainer.DISABLED_COLOR);
    }

    public String toString() {
        return "Pick{" +
                super.toString() +
                '}';
    }

    public abstract void onPick();

    public void onStartPut() {
    }

    public void onEndPut() {
    }

    public void canSoldierPick(boolean can) {
        // Enabling also switches between the normal and the disabled colour.
        setEnable(can);
    }

    public void onChangeCount(long type, int count){
        setVisible(true);
    }
}
