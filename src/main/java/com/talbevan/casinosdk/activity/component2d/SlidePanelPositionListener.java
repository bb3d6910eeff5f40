/*
 * Receives SlidePanel's rounded item index whenever it changes slot.
 */
package com.talbevan.casinosdk.activity.component2d;

public interface SlidePanelPositionListener {
    void onChangeSlidePosition(int position);
}
