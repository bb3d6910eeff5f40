/*
 * Base class for start-menu pages that ScreenManager keeps on its history stack. The four
 * constructors only forward to the matching Container constructors, and subclasses override
 * isClearHistory to control that stack.
 */
package com.talbevan.tank.client.gui.start_contents;

import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Container;

public class Screen extends Container {
    public Screen(float left, float top, float width, float height,
                  boolean visible, int zIndex, BasePoint basePoint) {
        super(left, top, width, height, visible, zIndex, basePoint);
    }

    public Screen(Atlas.Item background, float left, float top, float width,
                  float height, boolean visible, int zIndex, BasePoint basePoint) {
        super(background, left, top, width, height, visible, zIndex, basePoint);
    }

    public Screen(int zIndex, float width, float height) {
        super(zIndex, width, height);
    }

    public Screen(String ttfName, float left, float top, float width,
                  float height, boolean useAspectRatio, int zIndex, BasePoint basePoint) {
        super(ttfName, left, top, width, height, useAspectRatio, zIndex, basePoint);
    }

    /**
     * При переходе к пред. экрану всегда очищать всю историю, при клике показывать пред. экраны
     * @return По умолчанию нет
     */
    public boolean isClearHistory() {
        // ScreenManager.addScreen reads this value: true empties the stack before the screen is
        // pushed, so Back from that screen returns false.
        return false;
    }
}
