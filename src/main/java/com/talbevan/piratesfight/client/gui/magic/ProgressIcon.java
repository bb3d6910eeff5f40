/*
 * Shows two textures in one container divided at a fraction v: interpolate crops tex0 to the share
 * 1 - v and tex1 to the share v, in both texture range and height. The constructor positions both
 * rects alike, calls interpolate(0) so only tex0 has height, and attaches them to the native rect.
 */
package com.talbevan.piratesfight.client.gui.magic;

import com.rensabex.core.Rect2d;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Container;

public class ProgressIcon extends Container {
    protected Rect2d pic0 = new Rect2d();
    protected Rect2d pic1 = new Rect2d();

    public ProgressIcon(String tex0, String tex1, float left, float top, float width, float height, boolean visible, int layer, BasePoint basePoint) {
        super(left, top, width, height, visible, layer, basePoint);
        pic0.setTexture(tex0);
        pic0.setMode(1);
        pic0.setPickable(false);
        pic0.setBasePoint(basePoint.getX(), basePoint.getY());
        pic0.setPosition(0, 0, 0);
        pic0.setWidth(width);
        pic0.setHeight(width);

        pic1.setTexture(tex1);
        pic1.setMode(1);
        pic1.setPickable(false);
        pic1.setBasePoint(basePoint.getX(), basePoint.getY());
        pic1.setPosition(0, 0, 0);
        pic1.setWidth(width);
        pic1.setHeight(width);

        interpolate(0);

        // GL_LINEAR_MIPMAP_LINEAR, GL_LINEAR
        pic0.setTextureFilter(9987, 9729);
        pic1.setTextureFilter(9987, 9729);

        nativeRect.addChild(pic0);
        nativeRect.addChild(pic1);
    }

    /**
     * v = 0.3 gives pic0 the texture range 0 to 0.7 at 0.7 of the height and pic1 0.7 to 1 at 0.3;
     * the two heights always sum to height. The return value is always false.
     */
    public boolean interpolate(float v) {
        pic0.setTextureCoords(0, 0, 1, 1 - v);
        pic0.setHeight(height * (1 - v));
        pic1.setTextureCoords(0, 1 - v, 1, 1);
        pic1.setHeight(height * v);
        return false;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        // The null checks cover a call made before the field initializers run. Both rects get the
        // full height here, undoing the split until interpolate is called again.
        if (pic0 != null)
            pic0.setSize(width, height);
        if (pic1 != null)
            pic1.setSize(width, height);
    }
}
