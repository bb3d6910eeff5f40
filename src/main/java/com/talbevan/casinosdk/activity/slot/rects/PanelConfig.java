/*
 * A mutable holder for one panel's layout box and its optional background texture name and four
 * texture coordinates. AbstractSlotControlPanel.initialize reads it.
 */
package com.talbevan.casinosdk.activity.slot.rects;

public class PanelConfig {
    private String backgroundTexture;
    private float[] backgroundTextureCoords;

    private Measure measure;

    public String getBackgroundTexture() {
        return backgroundTexture;
    }

    public void setBackgroundTexture(String backgroundTexture) {
        this.backgroundTexture = backgroundTexture;
    }

    public float[] getBackgroundTextureCoords() {
        return backgroundTextureCoords;
    }

    /**
     * The array is stored as given, so later changes to it by the caller show through.
     */
    public void setBackgroundTextureCoords(float[] backgroundTextureCoords) {
        this.backgroundTextureCoords = backgroundTextureCoords;
    }

    /**
     * Has no checks: a null array or an index outside the array throws.
     */
    public float getBackgroundTextureCoord(int i) {
        return backgroundTextureCoords[i];
    }

    public Measure getMeasure() {
        return measure;
    }

    public void setMeasure(Measure measure) {
        this.measure = measure;
    }
}
