/*
 * Adds an input overlay on top of the universal dial: a full-size child container whose native
 * node answers pickability, native pointer and unique id queries. The widget registers itself as a
 * dispatcher listener when it is attached and unregisters when it is removed. Its handlers consume
 * no pointer events and allow scrolling.
 */
package com.talbevan.piratesfight.client.gui.raymarine;

import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.EventListener;
import com.talbevan.piratesfight.client.gui.PointerInfo;
import com.talbevan.piratesfight.client.gui.RootManagers;

import java.util.List;

public class TouchableRaymarineUniversal extends RaymarineUniversal implements EventListener {

    Container TouchContainer;

    public TouchableRaymarineUniversal(float x, float y, float width, float height, boolean initialMatrix,
                                       int updatePriority, BasePoint alignPoint) {
        super(x, y, width, height, initialMatrix, updatePriority, alignPoint);
        // The overlay matches the dial size and is built with update priority 1024.
        TouchContainer = new Container(0, 0, width, height, true, 1024, BasePoint.CENTER);
        add(TouchContainer);
    }

    @Override
    protected void setPickable(boolean pickable) {
        TouchContainer.getNativeContainer().setPickable(pickable);
    }

    @Override
    public int getNativePtr() {
        return TouchContainer.getNativeContainer().nativePtr;
    }

    @Override
    public int getUniqueId() {
        return TouchContainer.getNativeContainer().uniqueId;
    }

    @Override protected void onAdd(Container parent) {
        super.onAdd(parent);
        // managers is read after the superclass hook has run; when it is null, no listener is
        // registered.
        RootManagers managers = this.managers;
        if (managers != null) managers.getDispatcher().addListener(this);
    }

    @Override protected void onRemove(Container parent) {
        super.onRemove(parent);
        RootManagers managers = this.managers;
        if (managers != null) managers.getDispatcher().removeListener(this);
    }

    @Override
    public boolean onPress(PointerInfo info) {
        return false;
    }

    @Override
    public boolean onUp(PointerInfo info) {
        return false;
    }

    @Override
    public boolean onMove(List<PointerInfo> infoList) {
        return false;
    }

    @Override
    public boolean onCancel(PointerInfo info) {
        return false;
    }

    @Override
    public boolean allowScroll() {
        return true;
    }

    @Override
    public String toString() {
        return "TouchableRaymarineUniversal{}";
    }

}
