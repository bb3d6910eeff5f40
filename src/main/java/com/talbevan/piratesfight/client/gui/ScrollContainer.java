/*
 * Wraps a native rectangle with a scroll control and a scroll surface, so child components scroll
 * both vertically and horizontally inside it. initNativeContainer builds the pair and places the
 * surface inside the rectangle. add and remove route each child's native object into the surface
 * rather than the rectangle, and onAdd registers the scroll control with the user interface.
 * getScrollX and getScrollY read the surface's current offset.
 */
package com.talbevan.piratesfight.client.gui;

import com.rensabex.core.Object3d;
import com.rensabex.input.Interface;
import com.rensabex.input.ScrollControl;
import com.rensabex.input.ScrollSurface;

public class ScrollContainer extends Container {
    ScrollSurface area;
    ScrollControl scroll;

    public ScrollContainer(float x, float y, float width, float height, boolean pickable, int layer, BasePoint basePoint) {
        super(x, y, width, height, pickable, layer, basePoint);
    }

    public ScrollContainer(String path, float x, float y, float width, float height, boolean pickable, int layer, BasePoint basePoint) {
        super(path, x, y, width, height, pickable, layer, basePoint);
    }

    public ScrollContainer(Atlas.Item item, float x, float y, float width, float height, boolean pickable, int layer,
                           BasePoint basePoint) {
        super(item, x, y, width, height, pickable, layer, basePoint);
    }

    public ScrollContainer(int priority, float x, float y) {
        super(priority, x, y);
    }

    @Override
    public void initNativeContainer() {
        super.initNativeContainer();
        nativeRect.setTouchPriority(-1);//always disable
        // The control drives the surface and uses the rectangle as its target. Both must exist
        // before add, remove or setNativeLayerSupportEnabled run, since those use area.
        scroll = new ScrollControl();
        area = new ScrollSurface();
        scroll.setScroll(area);
        scroll.enableVerticalScroll(true);
        scroll.enableHorizontalScroll(true);
        scroll.setTarget(nativeRect);
        nativeRect.addChild(area);
    }

    @Override
    public Object3d getNativeContainer() {
        return nativeRect;
    }

    @Override
    public void add(Component component) {
        component.setParent(this);
        children.add(component);
        // Native objects go into the scroll surface so they move with the scroll offset.
        area.addChild(component.getNativeContainer());
        component.onAdd(this);
    }

    @Override
    protected void onAdd(Container container) {
        super.onAdd(container);
        // Without managers, the scroll control is not registered with the user interface here.
        if (managers != null) {
            ((Interface) managers.getUserInterface().getNativeContainer()).addControl(scroll);
        }
    }

    @Override
    public void remove(Component component) {
        // Mirrors add: the native object is removed from the surface, not from the rectangle.
        area.removeChild(component.getNativeContainer());
        children.remove(component);
        component.onRemove(this);
    }

    @Override
    protected void setPickableInternal() {
        //forbid
    }

    @Override
    public void setNativeLayerSupportEnabled(boolean nativeLayer) {
        super.setNativeLayerSupportEnabled(nativeLayer);
        // The surface follows the same z-as-layer setting as the container.
        area.useZAsLayer(nativeLayer);
    }

    public float getScrollX() {
        return area.getScrollX();
    }

    public float getScrollY() {
        return area.getScrollY();
    }
}
