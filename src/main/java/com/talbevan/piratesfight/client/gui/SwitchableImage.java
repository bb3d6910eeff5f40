/*
 * Wraps an image with two remembered texture names. It starts on the first, and setTexture1 or
 * setTexture2 switch the displayed texture back and forth on demand.
 */
package com.talbevan.piratesfight.client.gui;

public class SwitchableImage extends Image {
    protected String item1;
    protected String item2;

    public SwitchableImage(String item1, String item2, float left, float top, float width, float height,
                           boolean pickable, int layer, BasePoint basePoint) {
        super(item1, left, top, width, height, pickable, layer, basePoint);
        this.item1 = item1;
        this.item2 = item2;
    }

    public void setTexture1() {
        setTexture(item1);
    }

    public void setTexture2() {
        setTexture(item2);
    }
}
