/*
 * Holds the settings a SlidePanel reads when it is built and while it runs; every setter returns
 * this, so calls can be chained.
 */
package com.talbevan.casinosdk.activity.component2d;

import com.talbevan.casinosdk.activity.slot.rects.Measure;
import com.talbevan.casinosdk.activity.slot.rects.control.ButtonConfig;

public class SlidePanelConfig {
    /**
     * Sizes and places the SlidePanel itself.
     */
    private Measure measure;
    /**
     * Sizes the inner clipped rect that holds the items; its width also sets getMinOffset.
     */
    private Measure slideMeasure;

    /**
     * Spacing between item slots, also the divisor in getOffsetPosition and the step size of
     * SlideSwitcher.
     */
    private float itemDistance;
    /**
     * Optional; when null, the slide rect is given no texture.
     */
    private String texture;
    /**
     * Optional; null means SlidePanel creates no left button. Its measure's Z is overwritten when
     * the button is added.
     */
    private ButtonConfig leftButtonConfig;
    private ButtonConfig rightButtonConfig;

    public Measure getMeasure() {
        return measure;
    }

    public SlidePanelConfig setMeasure(Measure measure) {
        this.measure = measure;

        return this;
    }

    public Measure getSlideMeasure() {
        return slideMeasure;
    }

    public SlidePanelConfig setSlideMeasure(Measure slideMeasure) {
        this.slideMeasure = slideMeasure;

        return this;
    }

    public float getItemDistance() {
        return itemDistance;
    }

    public SlidePanelConfig setItemDistance(float itemDistance) {
        this.itemDistance = itemDistance;

        return this;
    }

    public String getTexture() {
        return texture;
    }

    public SlidePanelConfig setTexture(String texture) {
        this.texture = texture;

        return this;
    }

    public ButtonConfig getLeftButtonConfig() {
        return leftButtonConfig;
    }

    public SlidePanelConfig setLeftButtonConfig(ButtonConfig leftButtonConfig) {
        this.leftButtonConfig = leftButtonConfig;

        return this;
    }

    public ButtonConfig getRightButtonConfig() {
        return rightButtonConfig;
    }

    public SlidePanelConfig setRightButtonConfig(ButtonConfig rightButtonConfig) {
        this.rightButtonConfig = rightButtonConfig;

        return this;
    }
}
