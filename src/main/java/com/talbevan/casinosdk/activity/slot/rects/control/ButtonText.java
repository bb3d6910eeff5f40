/*
 * Immutable pair of a caption string and a float size, both fixed at construction and only read
 * afterwards.
 */
package com.talbevan.casinosdk.activity.slot.rects.control;

/**
 * Caption drawn on a Button, with its text size.
 */
public class ButtonText {

    private final String text;
    private final float size;

    public ButtonText(String text, float size) {
        this.text = text;
        this.size = size;
    }

    public String getText() {
        return text;
    }

    public float getSize() {
        return size;
    }
}
