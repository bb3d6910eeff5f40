/*
 * Touchable button that shows a selected image instead of the normal one while a pointer holds it.
 * The first pressing pointer's id is stored. Presses and releases from other pointers go to the
 * superclass. Only release or cancel by that same pointer restores the normal image.
 */
package com.talbevan.piratesfight.client.gui;

public class Button2d extends TouchableContainer {

    /**
     * Marks that no pointer holds the button.
     */
    private static final int UNDEFINED_POINTER_ID = -1;

    private Image normal;
    private Image selected;

    private int pointerId = UNDEFINED_POINTER_ID;

    public Button2d(float width, float height, boolean clipped, int layer, BasePoint basePoint, String normalPath, String selectedPath) {
        this(0, 0, width, height, clipped, layer, basePoint, normalPath, selectedPath);
    }

    public Button2d(float left, float top, float width, float height, boolean clipped, int layer, BasePoint basePoint, String normalPath, String selectedPath) {
        super(left, top, width, height, clipped, layer, basePoint);

        // Both images fill the button at its centre, and only one is visible at a time.
        normal = new Image(normalPath, 0, 0, width, height, true, 0, BasePoint.CENTER);
        selected = new Image(selectedPath, 0, 0, width, height, true, 0, BasePoint.CENTER);
        selected.setVisible(false);

        add(normal);
        add(selected);
    }

    public Button2d(float left, float top, float width, float height, boolean clipped, int layer, BasePoint basePoint, Atlas.Item normalArt, Atlas.Item selectedArt) {
        super(left, top, width, height, clipped, layer, basePoint);

        normal = new Image(normalArt, 0, 0, width, height, true, 0, BasePoint.CENTER);
        selected = new Image(selectedArt, 0, 0, width, height, true, 0, BasePoint.CENTER);
        selected.setVisible(false);

        add(normal);
        add(selected);
    }

    public boolean isPressed() {
        return pointerId != UNDEFINED_POINTER_ID;
    }

    /**
     * Cancel is handled as a release so a cancelled gesture cannot leave the button pressed.
     */
    @Override
    public boolean onCancel(PointerInfo pointerInfo) {
        return onUp(pointerInfo);
    }

    @Override
    public synchronized boolean onPress(PointerInfo pointerInfo) {
        // If pointer 3 presses and then pointer 5 presses, the second call goes to super and
        // pointerId stays 3 until pointer 3 lifts.
        if (pointerId == UNDEFINED_POINTER_ID) {
            pointerId = pointerInfo.getPointerId();
            normal.setVisible(false);
            selected.setVisible(true);
            return true;
        } else {
            return super.onPress(pointerInfo);
        }
    }

    @Override
    public synchronized boolean onUp(PointerInfo pointerInfo) {
        // A release by any other pointer leaves the pressed state as it is.
        if (pointerId == pointerInfo.getPointerId()) {
            pointerId = UNDEFINED_POINTER_ID;
            normal.setVisible(true);
            selected.setVisible(false);
            return true;
        } else {
            return super.onUp(pointerInfo);
        }
    }
}
