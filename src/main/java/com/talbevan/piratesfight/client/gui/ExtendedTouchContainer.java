/*
 * A touchable container that forwards every press, move, up and cancel to a second listener before
 * its own handling. The second listener's return value is ignored, and the container's own result
 * is returned.
 */
package com.talbevan.piratesfight.client.gui;

import java.util.List;

public class ExtendedTouchContainer extends TouchableContainer {
    private EventListener container;

    public ExtendedTouchContainer(EventListener container, float x, float y, float width, float height,
                                  boolean applyTransform, int defaultTextureReserve, BasePoint basePoint) {
        super(x, y, width, height, applyTransform, defaultTextureReserve, basePoint);
        this.container = container;
    }

    @Override
    public boolean onCancel(PointerInfo pointerInfo) {
        container.onCancel(pointerInfo);
        return super.onCancel(pointerInfo);
    }

    @Override
    public boolean onMove(List<PointerInfo> pointersInfo) {
        container.onMove(pointersInfo);
        return super.onMove(pointersInfo);
    }

    @Override
    public boolean onPress(PointerInfo pointerInfo) {
        container.onPress(pointerInfo);
        return super.onPress(pointerInfo);
    }

    @Override
    public boolean onUp(PointerInfo pointerInfo) {
        container.onUp(pointerInfo);
        return super.onUp(pointerInfo);
    }
}
