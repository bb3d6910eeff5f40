/*
 * Touchable container with a sight icon and a border icon, which subclasses fill in.
 */
package com.talbevan.piratesfight.client.gui;

public class Sight extends TouchableContainer {
    public Image sightIco, sightBorderIco;

    public Sight(float x, float y, float width, float height, boolean pickabe, int priority, BasePoint basePoint) {
        super(x, y, width, height, pickabe, priority, basePoint);
    }
}
