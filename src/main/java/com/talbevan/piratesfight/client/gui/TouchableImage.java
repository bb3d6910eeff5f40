/*
 * An image that takes part in pointer-event dispatch: it joins the dispatcher's listeners when
 * added under a manager set and leaves them when removed. Its handlers return false and
 * allowScroll returns true, as defaults for subclasses. The native pointer and unique id are read
 * from the native container.
 */
package com.talbevan.piratesfight.client.gui;

import java.util.List;

//Этот класс создан для более удобной возможности использовать событий тач
public class TouchableImage extends Image implements EventListener {

    //Конструктор с текстурой-строкой
    public TouchableImage(String texture, float left, float top, float width, float height, boolean pickable, int layer,
                          BasePoint basePoint) {
        super(texture, left, top, width, height, pickable, layer, basePoint);
        setEnable(true);
    }

    //Конструктор с текстурой Atlas.Item
    public TouchableImage(Atlas.Item texture, float left, float top, float width, float height, boolean pickable, int layer,
                          BasePoint basePoint) {
        super(texture, left, top, width, height, pickable, layer, basePoint);
        setEnable(true);
    }

    /**
     * Unlike the two textured constructors, this one does not call setEnable(true), so enablement
     * stays as the superclass constructor sets it.
     */
    public TouchableImage(float left, float top, float width, float height, boolean pickable, int layer,
                          BasePoint basePoint) {
        super(left, top, width, height, pickable, layer, basePoint);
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
    public String toString() {
        return "TouchableImage{" +
                "textureName='" + textureName + '\'' +
                '}';
    }

    @Override
    protected void onAdd(Container parent) {
        super.onAdd(parent);
        // Registration depends on managers being present at add time. Removal uses the same check,
        // so a listener added here is taken out again on removal.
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
    protected void setPickable(boolean pickable)  {
        // Pickability is set on the native container directly, not through the superclass.
        getNativeContainer().setPickable(pickable);
    }

    @Override
    public int getNativePtr() {
        return getNativeContainer().nativePtr;
    }

    @Override
    public int getUniqueId() {
        return getNativeContainer().uniqueId;
    }
}
