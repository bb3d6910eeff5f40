/*
 * Fluent settings holder read by `Tumbler.initialize` to build its background, size, value text,
 * button and long-press stepping. Every setter except `setTic` returns this for chaining. Unset
 * numeric fields stay 0, and an unset tic makes `Tumbler` use its own default.
 */
package com.talbevan.casinosdk.activity.component2d.tumbler;

import com.talbevan.casinosdk.activity.component2d.ButtonTextures;
import com.talbevan.casinosdk.activity.slot.rects.Measure;
import com.talbevan.casinosdk.activity.slot.rects.control.LongPressButtonController;

public class TumblerConfig {
    private String backgroundTexture;
    private ButtonTextures buttonTextures;
    /**
     * Applied to the tumbler itself and determines the height that both coefficients scale.
     */
    private Measure measure;
    /**
     * Fraction of the tumbler height given to the full-width button.
     */
    private float buttonHeightCoef;
    /**
     * Fraction of the tumbler height reserved for the value band; the text is 80% of that band.
     */
    private float valueHeightCoef;
    /**
     * Inclusive lower bound; stepping down from it wraps to `maxValue`.
     */
    private int minValue;
    /**
     * Inclusive upper bound; stepping up from it wraps to `minValue`.
     */
    private int maxValue;
    /**
     * Starting value shown after `initialize`; it is not checked against the bounds.
     */
    private int defaultValue;
    /**
     * May stay null, in which case `Tumbler` falls back to its own default.
     */
    private LongPressButtonController.Tic tic;

    public ButtonTextures getButtonTextures() {
        return buttonTextures;
    }

    public TumblerConfig setButtonTextures(ButtonTextures buttonTextures) {
        this.buttonTextures = buttonTextures;
        return this;
    }

    public float getButtonHeightCoef() {
        return buttonHeightCoef;
    }

    public TumblerConfig setButtonHeightCoef(float buttonHeightCoef) {
        this.buttonHeightCoef = buttonHeightCoef;
        return this;
    }

    public String getBackgroundTexture() {
        return backgroundTexture;
    }

    public TumblerConfig setBackgroundTexture(String backgroundTexture) {
        this.backgroundTexture = backgroundTexture;
        return this;
    }

    public Measure getMeasure() {
        return measure;
    }

    public TumblerConfig setMeasure(Measure measure) {
        this.measure = measure;
        return this;
    }

    public float getValueHeightCoef() {
        return valueHeightCoef;
    }

    public TumblerConfig setValueHeightCoef(float valueHeightCoef) {
        this.valueHeightCoef = valueHeightCoef;
        return this;
    }

    public int getMinValue() {
        return minValue;
    }

    public TumblerConfig setMinValue(int minValue) {
        this.minValue = minValue;
        return this;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public TumblerConfig setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public int getDefaultValue() {
        return defaultValue;
    }

    public TumblerConfig setDefaultValue(int defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public LongPressButtonController.Tic getTic() {
        return tic;
    }

    /**
     * Returns void, so it cannot be chained and must be called as a separate statement.
     */
    public void setTic(LongPressButtonController.Tic tic) {
        this.tic = tic;
    }
}
