/*
 * Holds the texture names for a button's normal, touched and disabled states. The disabled texture
 * is optional: getDisable falls back to the touched one when none was set. copy makes a shallow
 * clone that shares the String references; because Strings are immutable, the copy's setters never
 * affect the original.
 */
package com.talbevan.casinosdk.activity.component2d;

import android.util.Log;

public class ButtonTextures implements Cloneable {

    private String base;
    private String touched;
    private String disable;

    public ButtonTextures(String base, String touched) {
        this.base = base;
        this.touched = touched;
    }

    public ButtonTextures(String base, String touched, String disable) {
        this(base, touched);

        this.disable = disable;
    }

    public String getBase() {
        return base;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public String getTouched() {
        return touched;
    }

    public void setTouched(String touched) {
        this.touched = touched;
    }

    public String getDisable() {
        return disable != null ? disable : touched;
    }

    public void setDisable(String disable) {
        this.disable = disable;
    }

    public ButtonTextures copy() {
        try {
            return (ButtonTextures) clone();
        } catch (CloneNotSupportedException e) {
            Log.e("S2W", "error on ButtonTextures clone");
        }

        return null;
    }
}
