/*
 * Settings for a ValueControl on top of the shared panel settings: texture names for the buttons
 * and their images, button size ratios and padding, the listener that owns the value, and the
 * number shown first. ValueControl reads these during initialize, so changes made after the
 * control is built do not reach it.
 */
package com.talbevan.casinosdk.activity.slot.rects.control;

import com.talbevan.casinosdk.activity.slot.rects.PanelConfig;

public class ValueControlConfig extends PanelConfig {

    /**
     * Paired into a ButtonTextures for a button's base and touched looks.
     */
    private String leftButtonBaseTextureSrc;
    private String leftButtonPressedTextureSrc;
    /**
     * Drawn as an image child of the left button.
     */
    private String leftButtonImageTextureSrc;
    private String rightButtonBaseTextureSrc;
    private String rightButtonPressedTextureSrc;
    private String rightButtonImageTextureSrc;

    /**
     * Passed to the padding of each button's Measure.
     */
    private float buttonPadding;

    /**
     * Receives each button's step and returns the value to show; it is required, since every
     * release calls it.
     */
    private ValueControl.ValueListener valueListener;

    /**
     * Only shown as the starting text; it is never sent to the listener.
     */
    private int initializeValue;

    /**
     * Share of the panel height a button takes; the default 1 uses the full height.
     */
    private float buttonHeightCoef = 1;

    /**
     * Button width as a multiple of its height; the default 1 makes it square.
     */
    private float buttonWidthHeightCoef = 1;

    public float getButtonHeightCoef() {
        return buttonHeightCoef;
    }

    public void setButtonHeightCoef(float buttonHeightCoef) {
        this.buttonHeightCoef = buttonHeightCoef;
    }

    public float getButtonWidthHeightCoef() {
        return buttonWidthHeightCoef;
    }

    public void setButtonWidthHeightCoef(float buttonWidthHeightCoef) {
        this.buttonWidthHeightCoef = buttonWidthHeightCoef;
    }

    public String getLeftButtonBaseTextureSrc() {
        return leftButtonBaseTextureSrc;
    }

    public void setLeftButtonBaseTextureSrc(String leftButtonBaseTextureSrc) {
        this.leftButtonBaseTextureSrc = leftButtonBaseTextureSrc;
    }

    public String getLeftButtonPressedTextureSrc() {
        return leftButtonPressedTextureSrc;
    }

    public void setLeftButtonPressedTextureSrc(String leftButtonPressedTextureSrc) {
        this.leftButtonPressedTextureSrc = leftButtonPressedTextureSrc;
    }

    public String getLeftButtonImageTextureSrc() {
        return leftButtonImageTextureSrc;
    }

    public void setLeftButtonImageTextureSrc(String leftButtonImageTextureSrc) {
        this.leftButtonImageTextureSrc = leftButtonImageTextureSrc;
    }

    public String getRightButtonBaseTextureSrc() {
        return rightButtonBaseTextureSrc;
    }

    public void setRightButtonBaseTextureSrc(String rightButtonBaseTextureSrc) {
        this.rightButtonBaseTextureSrc = rightButtonBaseTextureSrc;
    }

    public String getRightButtonPressedTextureSrc() {
        return rightButtonPressedTextureSrc;
    }

    public void setRightButtonPressedTextureSrc(String rightButtonPressedTextureSrc) {
        this.rightButtonPressedTextureSrc = rightButtonPressedTextureSrc;
    }

    public String getRightButtonImageTextureSrc() {
        return rightButtonImageTextureSrc;
    }

    public void setRightButtonImageTextureSrc(String rightButtonImageTextureSrc) {
        this.rightButtonImageTextureSrc = rightButtonImageTextureSrc;
    }

    public ValueControl.ValueListener getValueListener() {
        return valueListener;
    }

    public float getButtonPadding() {
        return buttonPadding;
    }

    public void setButtonPadding(float buttonPadding) {
        this.buttonPadding = buttonPadding;
    }

    public void setValueListener(ValueControl.ValueListener valueListener) {
        this.valueListener = valueListener;
    }

    public int getInitializeValue() {
        return initializeValue;
    }

    public void setInitializeValue(int initializeValue) {
        this.initializeValue = initializeValue;
    }
}
