/*
 * Holds a mutable colour as four floats and converts it to and from a packed 32-bit int, with
 * helpers to copy and blend colours. Every constructor ends in set, which stores values unchecked;
 * getIntValue clamps only on the way out, so stored parts may lie outside 0..1.
 */
package com.talbevan.piratesfight.client.gui;

/**
 * An RGBA colour of the GL interface, each part from 0 to 1; getIntValue packs it as ARGB, as
 * Android and the engine take it.
 */
public class Color {
    /**
     * The constants are ordinary mutable instances: calling set or a setter on one changes it for
     * every user, so copy one with new Color(c) before changing it.
     */
    public static final Color WHITE = new Color(1f, 1f, 1f, 1f);
    public static final Color BLACK = new Color(0f, 0f, 0f, 1f);
    public static final Color RED = new Color(1f, 0f, 0f, 1f);
    public static final Color GREEN = new Color(0f, 1f, 0f, 1f);
    public static final Color BLUE = new Color(0f, 0f, 1f, 1f);
    public static final Color YELLOW = new Color(1f, 1f, 0f, 1f);
    public static final Color ORANGE = new Color(1f, 0.5f, 0f, 1f);
    public static final Color GRAY = new Color(0.5f, 0.5f, 0.5f, 1f);
    public static final Color LTGRAY = new Color(0.8f, 0.8f, 0.8f, 1f);
    /**
     * The same instance as LTGRAY, not a copy.
     */
    public static final Color LIGHT_GRAY = LTGRAY;
    public static final Color DARK = new Color(0.2f, 0.2f, 0.2f, 1f);
    public static final Color DARK_RED = new Color(0.5f, 0f, 0f, 1f);
    public static final Color DARK_GREEN = new Color(0f, 0.5f, 0f, 1f);
    public static final Color LIGHT_BLUE = new Color(0.6f, 0.8f, 1f, 1f);
    public static final Color TRANSPARENT = new Color(0f, 0f, 0f, 0f);

    private float r;
    private float g;
    private float b;
    private float a;

    public Color() {
        this(1f, 1f, 1f, 1f);
    }

    public Color(float r, float g, float b, float a) {
        set(r, g, b, a);
    }

    /**
     * Parts from 0 to 255, opaque.
     */
    public Color(int r, int g, int b) {
        // Example: (255, 128, 0) gives 1, about 0.502 and 0, opaque.
        this(r / 255f, g / 255f, b / 255f, 1f);
    }

    /**
     * A packed ARGB value.
     */
    public Color(int argb) {
        setValue(argb);
    }

    /**
     * Copies the four parts, so later changes to either colour do not touch the other.
     */
    public Color(Color color) {
        set(color);
    }

    public void set(Color color) {
        set(color.r, color.g, color.b, color.a);
    }

    public void set(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    /**
     * This colour becomes from + (to - from) * stage, part by part.
     */
    public void interpolate(Color from, Color to, float stage) {
        set(from.r + (to.r - from.r) * stage, from.g + (to.g - from.g) * stage, from.b + (to.b - from.b) * stage, from.a + (to.a - from.a) * stage);
    }

    /**
     * Example: 0x80FF0000 gives r 1, g 0, b 0 and a 128/255, about 0.502. The unsigned shift and
     * the mask keep alpha in 0..255 even when the top bit is set.
     */
    public void setValue(int argb) {
        set(((argb >> 16) & 0xff) / 255f, ((argb >> 8) & 0xff) / 255f, (argb & 0xff) / 255f, ((argb >>> 24) & 0xff) / 255f);
    }

    /**
     * Parts outside 0..1 are taken as their nearest end.
     */
    public int getIntValue() {
        // Opaque white packs to 0xFFFFFFFF, which is -1 as an int; the shifts only place bits, so
        // the sign does no harm.
        return (part(a) << 24) | (part(r) << 16) | (part(g) << 8) | part(b);
    }

    private static int part(float value) {
        // Example: 0.5 gives round(127.5) = 128, and 1.3 clamps to 255.
        return Math.round(Math.max(0f, Math.min(1f, value)) * 255f);
    }

    public float getR() {
        return r;
    }

    public float getG() {
        return g;
    }

    public float getB() {
        return b;
    }

    public float getA() {
        return a;
    }

    public void setR(float r) {
        this.r = r;
    }

    public void setG(float g) {
        this.g = g;
    }

    public void setB(float b) {
        this.b = b;
    }

    public void setA(float a) {
        this.a = a;
    }

    @Override
    public String toString() {
        return "Color(" + r + ", " + g + ", " + b + ", " + a + ")";
    }
}
