/*
 * Fluent size and texture settings for a SlideItem; the setters return this for chaining. copy
 * returns a shallow clone, or null after logging if cloning fails, so one template config can be
 * reused for each item without sharing later changes.
 */
package com.talbevan.casinosdk.activity.component2d;

import android.util.Log;

public class SlideItemConfig implements Cloneable {

    private float size;
    private String texture;

    public float getSize() {
        return size;
    }

    public SlideItemConfig setSize(float size) {
        this.size = size;

        return this;
    }

    public String getTexture() {
        return texture;
    }

    public SlideItemConfig setTexture(String texture) {
        this.texture = texture;

        return this;
    }

    public SlideItemConfig copy() {
        SlideItemConfig result = null;

        try {
            result = (SlideItemConfig) clone();
        } catch (CloneNotSupportedException e) {
            Log.e("S2W", "Can't clone slide item config.");
        }

        return result;
    }
}
