/*
 * Touch target contract: EventDispatcher finds it by getUniqueId and computes its local
 * coordinates through getNativePtr.
 */
package com.talbevan.piratesfight.client.gui;

import java.util.List;

public interface EventListener {
    int getNativePtr();
    boolean onMove(List<PointerInfo> pointersInfo);
    boolean onUp(PointerInfo pointerInfo);
    boolean onPress(PointerInfo pointerInfo);
    boolean onCancel(PointerInfo pointerInfo);

    boolean allowScroll();

    int getUniqueId();
}
