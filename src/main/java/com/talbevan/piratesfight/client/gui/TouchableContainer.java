/*
 * A sized container that takes part in pointer-event dispatch. It registers with the dispatcher
 * when added under a manager set and unregisters when removed. Its event handlers return false and
 * allowScroll returns true, so subclasses override only what they need. Width and height are kept
 * in its own fields and copied to the native rectangle whenever either changes.
 */
package com.talbevan.piratesfight.client.gui;

import java.util.List;

/**
    Этот класс создан для более удобной возможности использовать событий тач
 */

public class TouchableContainer extends Container implements EventListener {
    public TouchableContainer(float left, float top, float width, float height, boolean pickable, int layer,
                              BasePoint basePoint) {
        super(left, top, width, height, pickable, layer, basePoint);

        // Each constructor applies the size again through the overridable setters and enables the
        // container. A subclass that overrides setWidth or setHeight therefore has its override
        // run before its own fields are initialized.
        setWidth(width);
        setHeight(height);
        setEnable(true);
    }

    //Конструктор с текстурой-строкой
    public TouchableContainer(String texture, float left, float top, float width, float height, boolean pickable, int layer,
                              BasePoint basePoint) {
        super(texture, left, top, width, height, pickable, layer, basePoint);

        setWidth(width);
        setHeight(height);
        setEnable(true);
    }

    //Конструктор с текстурой Atlas.Item
    public TouchableContainer(Atlas.Item texture, float left, float top, float width, float height, boolean pickable, int layer,
                              BasePoint basePoint) {
        super(texture, left, top, width, height, pickable, layer, basePoint);

        setWidth(width);
        setHeight(height);
        setEnable(true);
    }

    @Override
    public boolean allowScroll() {
        return true;
    }

    @Override
    public boolean onCancel(PointerInfo pointerInfo) {
        return false;
    }

    @Override
    public boolean onMove(List<PointerInfo> list) {
        return false;
    }

    @Override
    public boolean onPress(PointerInfo pointerInfo) {
        return false;
    }

    @Override
    public boolean onUp(PointerInfo pointerInfo) {
        return false;
    }

    @Override
    public float getHeight() {
        return height;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    protected void onAdd(Container parent) {
        super.onAdd(parent);
        // Registration happens only when managers is set at the time the container is added.
        if (managers != null) {
            managers.getDispatcher().addListener(this);
        }
    }

    @Override
    protected void onRemove(Container parent) {
        super.onRemove(parent);
        if (managers != null) {
            managers.getDispatcher().removeListener(this);
        }
    }

    @Override
    public void setHeight(float height) {
        this.height = height;
        // Each setter passes both current dimensions, so changing one keeps the other at its last
        // stored value.
        nativeRect.setSize(width, height);
    }

    @Override
    protected void setPickable(boolean pickable)  {
        // Pickability is set on the native container directly rather than through the superclass.
        getNativeContainer().setPickable(pickable);
    }

    @Override
    public void setWidth(float width) {
        this.width = width;
        nativeRect.setSize(width, height);
    }

    @Override
    public String toString() {
        return "TouchableContainer{" +
                "width=" + width +
                ", height=" + height +
                '}';
    }
}
