/*
 * Plain sight made of a 0.8 by 0.8 border image with the sight image, both centred in the
 * container.
 */
package com.talbevan.piratesfight.client.gui;

public class SightNormal extends Sight {
    public Image sightIco, sightBorderIco;

    public SightNormal(float x, float y, float width, float height, boolean pickabe, int priority, BasePoint basePoint) {
        super(x, y, width, height, pickabe, priority, basePoint);

        // The border gets index 0 and the sight icon index 1.
        add(sightBorderIco = new Image("battle/sight_border_new.png", 0, 0, 0.8f, 0.8f, true, 0, BasePoint.CENTER));
        add(sightIco = new Image("battle/sight_new.png", 0, 0, UiConst.SIGHT_WIDTH, UiConst.SIGHT_HEIGHT, true, 1, BasePoint.CENTER));
    }
}
