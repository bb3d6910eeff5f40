/*
 * A panel with one button at each side and the current number between them. Each release sends -1
 * (left) or +1 (right) to the config's ValueListener, and the number it returns is what gets
 * shown, so the listener owns the value. initialize, run from the constructor, sizes the buttons
 * from the panel height and registers their touch controls with the screen's Interface.
 */
package com.talbevan.casinosdk.activity.slot.rects.control;

import com.rensabex.glfont.TextObject;
import com.talbevan.casinosdk.activity.component2d.ButtonTextures;
import com.talbevan.casinosdk.activity.screen.SlotScreen;
import com.talbevan.casinosdk.activity.slot.rects.AbstractSlotControlPanel;
import com.talbevan.casinosdk.activity.slot.rects.Measure;

public class ValueControl extends AbstractSlotControlPanel {
    private ValueControlConfig config;
    private TextObject textObject;

    public ValueControl(SlotScreen slotScreen, ValueControlConfig config) {
        super(slotScreen, config);
        this.config = config;

        initialize();
    }

    @Override
    public void initialize() {
        super.initialize();

        // Button height is a share of the panel height, and width follows from height. Example:
        // panel height 60, height coef 0.5 and width coef 2 give a 30 high, 60 wide button.
        float buttonHeight = getHeight() * config.getButtonHeightCoef();
        float buttonWidth = buttonHeight * config.getButtonWidthHeightCoef();
        Measure buttonMeasure = new Measure(0,buttonHeight,buttonWidth, 0, -1);

        {
        Measure leftButtonMeasure = buttonMeasure.copy().padding(config.getButtonPadding());
        Measure leftButtonImageMeasure = leftButtonMeasure.copy().trim().padding(0.25f);

        ButtonConfig leftButtonConfig = new ButtonConfig();
        leftButtonConfig.setButtonTextures(new ButtonTextures(config.getLeftButtonBaseTextureSrc(), config.getLeftButtonPressedTextureSrc()));
        leftButtonConfig.setImageTextureSrc(config.getLeftButtonImageTextureSrc());
        leftButtonConfig.setMeasure(leftButtonMeasure);
        leftButtonConfig.setImageMeasure(leftButtonImageMeasure);
        // Releases on this button send a delta of -1.
        addButton(leftButtonConfig, new AbstractButtonListener(-1, config.getValueListener()));
        }

        {

        // Offset by the panel width minus one button width, for example 240 for a 300 wide panel
        // with 60 wide buttons.
        Measure rightButtonMeasure = buttonMeasure.copy().moveByWidth(getWidth() - buttonWidth).copy().padding(config.getButtonPadding());
        Measure rightButtonImageMeasure = rightButtonMeasure.copy().trim().padding(0.25f);

        ButtonConfig rightButtonConfig = new ButtonConfig();
        rightButtonConfig.setButtonTextures(new ButtonTextures(config.getLeftButtonBaseTextureSrc(), config.getLeftButtonPressedTextureSrc()));
        rightButtonConfig.setImageTextureSrc(config.getRightButtonImageTextureSrc());
        rightButtonConfig.setMeasure(rightButtonMeasure);
        rightButtonConfig.setImageMeasure(rightButtonImageMeasure);

        // Releases on this button send a delta of +1.
        addButton(rightButtonConfig, new AbstractButtonListener(1, config.getValueListener()));


        }

        textObject = new TextObject();
        textObject.setText(Integer.toString(config.getInitializeValue()));
        textObject.setMode(1);
        textObject.setBasePoint(0.5f,0.5f);
        // The text gets the width left between the two buttons and is centered horizontally.
        textObject.setWidth(getWidth() - buttonWidth*2);
        textObject.setHeight(getHeight() * 0.9f);
        textObject.setFont("comic.ttf");
        textObject.setSize(getHeight()*0.8f);
        textObject.setPosition(getWidth() * 0.5f, getHeight() * 0.6f, -1f);
        addChild(textObject);
    }

    private void addButton(ButtonConfig buttonConfig, AbstractButtonListener buttonListener) {
        Button button = new Button(slotScreen.getGameSurfaceContent().getAnInterface(), buttonConfig);
        button.setButtonListener(buttonListener);
        addChild(button);
    }

    /**
     * Shows whatever value the ValueListener returned, not a locally tracked count.
     */
    private void onChangeValue(int value) {
        textObject.setText(Integer.toString(value));
    }

    /**
     * Gets the step (-1 or +1) and returns the value to display.
     */
    public interface ValueListener {
        int onChangeValue(int delta);
    }


    /**
     * An inner class, so it can reach the enclosing control's onChangeValue; it acts on touch up
     * only.
     */
    public class AbstractButtonListener implements ButtonListener {
        private int valueChange;
        private ValueListener valueListener;

        protected AbstractButtonListener(int valueChange, ValueListener valueListener) {
            this.valueChange = valueChange;
            this.valueListener = valueListener;
        }

        @Override
        public void onTouchDown(int nativePtr, int id, float x, float y) {

        }

        @Override
        public void onTouchUp(int nativePtr, int id, float x, float y) {
            changeValue();
        }

        @Override
        public void onTouchCancel(int nativePtr, int id, float x, float y) {

        }

        /**
         * The ValueListener captured at initialize must be non-null; it is called first, and its
         * result is then shown.
         */
        protected void changeValue() {
            onChangeValue(valueListener.onChangeValue(valueChange));
        }
    }
}
