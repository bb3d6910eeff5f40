/*
 * Holds one arrow sprite in the scene for a tracked target. setType picks its texture from the
 * enemy flag and border index. Current type and visibility are cached, so repeated calls with
 * unchanged values skip the sprite. The sprite is created hidden, attached by add and detached by
 * remove.
 */
package com.talbevan.ge;

import com.rensabex.core.Rect2d;
import com.rensabex.core.Scene;
import com.talbevan.ge.gobj.MovingObject;

public class LocatorPoint {

    public static final float HALF_SIZE = 0.05f;
    public static final float SIZE = HALF_SIZE * 2;
    /**
     * Row 0 is used for enemies and row 1 otherwise. Columns follow Locator's LEFT, RIGHT, UP,
     * DOWN constants.
     */
    private static final String[][] TEXTURES = {
        {"battle/arrow/red_left.png",
            "battle/arrow/red_right.png",
            "battle/arrow/red_up.png",
            "battle/arrow/red_down.png"},
        {"battle/arrow/green_left.png",
            "battle/arrow/green_right.png",
            "battle/arrow/green_up.png",
            "battle/arrow/green_down.png"},};
    /**
     * Starting at UNDEFINED makes the first setType always load a texture.
     */
    private static final int UNDEFINED = -1;
    private MovingObject target;
    private Rect2d pointer;
    private boolean processed;
    private int currentType = UNDEFINED;
    private boolean isEnemy;
    private boolean visible;

    public LocatorPoint(MovingObject target) {
        this.target = target;
        pointer = new Rect2d();
        pointer.setTextureCoords(0, 0, 1, 1);
        pointer.setMode(1);
        pointer.setPickable(false);
        pointer.transformByParent(false);
        pointer.setPositionZ(-1);
        pointer.setSize(SIZE, SIZE);
        // Centred base point, so setX and setY place the sprite's centre.
        pointer.setBasePoint(0.5f, 0.5f);
        
        // Hidden until the first setVisible(true), matching the visible field's initial false.
        pointer.setVisible(false);
    }

    public void add(Scene scene) {
        scene.addChild(pointer);
    }

    public MovingObject getTarget() {
        return target;
    }

    public boolean isProcessed() {
        return processed;
    }

    public void remove() {
        pointer.remove();
    }

    public void setProcessed(boolean processed) {
        this.processed = processed;
    }

    /**
     * type must be 0–3, since it indexes a TEXTURES row directly.
     */
    public void setType(int type, boolean isEnemy) {
        if (type != currentType || this.isEnemy != isEnemy) {
            currentType = type;
            this.isEnemy = isEnemy;
            int index = isEnemy ? 0 : 1;
            pointer.setTexture(TEXTURES[index][type]);
        }
    }

    public void setVisible(boolean visible) {
        if (this.visible != visible) {
            this.visible = visible;
            pointer.setVisible(visible);
        }
    }

    public void setX(float x) {
        pointer.setPositionX(x);

    }

    public void setY(float y) {
        pointer.setPositionY(y);
    }
}
