/*
 * Notified when a slide item is dragged out of its panel.
 */
package com.talbevan.casinosdk.activity.component2d;

public interface SlideItemListener {

    void onSlideItemOut(float x, float y);
}
