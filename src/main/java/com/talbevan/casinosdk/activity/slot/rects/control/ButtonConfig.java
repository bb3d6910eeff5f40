/*
 * Holds what a Button needs: its Measure, base, touched and disabled textures, an optional image
 * with its own Measure, and an optional text label. Setters return the config for chaining, and
 * copy yields a config whose Measures and textures can be changed without touching the original,
 * so one template can be adjusted per button.
 */
package com.talbevan.casinosdk.activity.slot.rects.control;

import android.util.Log;

import com.talbevan.casinosdk.activity.component2d.ButtonTextures;
import com.talbevan.casinosdk.activity.slot.rects.Measure;

public class ButtonConfig implements Cloneable {
    private Measure measure;
    private String imageTextureSrc;
    private Measure imageMeasure;
    private ButtonTextures buttonTextures;
    private ButtonText buttonText;

    public ButtonTextures getButtonTextures() {
        return buttonTextures;
    }

    public ButtonConfig setButtonTextures(ButtonTextures buttonTextures) {
        this.buttonTextures = buttonTextures;
        return this;
    }

    public String getImageTextureSrc() {
        return imageTextureSrc;
    }

    public ButtonConfig setImageTextureSrc(String imageTextureSrc) {
        this.imageTextureSrc = imageTextureSrc;
        return this;
    }

    public Measure getImageMeasure() {
        return imageMeasure;
    }

    public ButtonConfig setImageMeasure(Measure imageMeasure) {
        this.imageMeasure = imageMeasure;
        return this;
    }

    public Measure getMeasure() {
        return measure;
    }

    public ButtonConfig setMeasure(Measure measure) {
        this.measure = measure;
        return this;
    }

    public ButtonText getButtonText() {
        return buttonText;
    }

    /**
     * Returns void, unlike the other setters, so it cannot take part in a chain.
     */
    public void setButtonText(ButtonText buttonText) {
        this.buttonText = buttonText;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // The shallow clone still shares imageTextureSrc and buttonText with the original; the two
        // Measures and the textures are replaced by their own copies.
        ButtonConfig clone = (ButtonConfig)super.clone();
        if(this.measure != null) {
            clone.setMeasure(this.measure.copy());
        }
        if(this.buttonTextures != null) {
            clone.setButtonTextures(this.buttonTextures.copy());
        }
        if(this.imageMeasure != null) {
            clone.setImageMeasure(this.imageMeasure.copy());
        }
        return clone;
    }

    /**
     * Returns null, after logging, if cloning throws.
     */
    public ButtonConfig copy() {
        ButtonConfig buttonConfig = null;
        try {
            buttonConfig = (ButtonConfig) clone();
        } catch (CloneNotSupportedException e) {
            Log.e("S2W", "Can't clone ButtonConfig");
        }
        return buttonConfig;
    }
}
