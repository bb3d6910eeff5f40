/*
 * Shifts each 8-bit channel out of the packed int, masks it and divides by 255. For example,
 * 0x80FF0000 gives A as 128/255, about 0.5, with R 1, G 0 and B 0.
 */
package com.talbevan.casinosdk.common;

/**
 * A colour given as 0xAARRGGBB, read back as components from 0 to 1.
 */
public class Color {

    private final int argb;

    public Color(int argb) {
        this.argb = argb;
    }

    public float getA() {
        return ((argb >>> 24) & 0xFF) / 255f;
    }

    public float getR() {
        return ((argb >> 16) & 0xFF) / 255f;
    }

    public float getG() {
        return ((argb >> 8) & 0xFF) / 255f;
    }

    public float getB() {
        return (argb & 0xFF) / 255f;
    }
}
