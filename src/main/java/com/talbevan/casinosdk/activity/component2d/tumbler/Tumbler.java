/*
 * A numeric selector whose value wraps between configured bounds and is changed by one button. The
 * touch-down x coordinate decides the direction: a positive x increments and anything else
 * decrements. Callers must call `setParent` and `setAnInterface` before `initialize`, which uses
 * both. `run` must then be called each frame so the long-press controller can repeat changes while
 * the button is held. Each change updates the displayed text before notifying the listener.
 */
package com.talbevan.casinosdk.activity.component2d.tumbler;

import com.rensabex.glfont.TextObject;
import com.rensabex.input.Interface;
import com.talbevan.casinosdk.activity.games.component.GameRect2d;
import com.talbevan.casinosdk.activity.slot.rects.Measure;
import com.talbevan.casinosdk.activity.slot.rects.control.Button;
import com.talbevan.casinosdk.activity.slot.rects.control.ButtonConfig;
import com.talbevan.casinosdk.activity.slot.rects.control.ButtonListener;
import com.talbevan.casinosdk.activity.slot.rects.control.LongPressButtonController;
import com.talbevan.casinosdk.activity.slot.rects.control.LongPressButtonListener;

public class Tumbler extends GameRect2d {
    private Interface anInterface;
    private GameRect2d parent;
    private TumblerConfig config;
    private TextObject valueTextObject;
    private Button button;
    private LongPressButtonController longPressButtonController;
    private TumblerListener tumblerListener;
    private int value;
    /**
     * Last touch-down x. It keeps its value between touches and defaults to 0, which means
     * decrement.
     */
    private float buttonSideX;

    public Tumbler(TumblerConfig config) {
        this.config = config;
    }

    public void setParent(GameRect2d parent) {
        this.parent = parent;
    }

    public void setAnInterface(Interface anInterface) {
        this.anInterface = anInterface;
    }

    public void setTumblerListener(TumblerListener tumblerListener) {
        this.tumblerListener = tumblerListener;
    }

    /**
     * The measure must run first, because the value text and button are sized from the resulting
     * width and height. The default value is not clamped to the min–max range.
     */
    public void initialize() {
        setTexture(config.getBackgroundTexture());
        config.getMeasure().measure(this);
        initializeValue();
        initializeButton();
        parent.addChild(this);
        value = config.getDefaultValue();
        updateValue();
    }

    private void initializeValue() {
        // Reserves the top band for the value text. For example, a height of 100 and a coef of 0.4
        // give a 40 band, a text size of 32 and a text centre at y 80.
        float remainingSize = getHeight() * config.getValueHeightCoef();
        float size = remainingSize * 0.8f;
        valueTextObject = new TextObject();
        valueTextObject.setSize(size);
        valueTextObject.setMode(1);
        valueTextObject.setFont("arialbd.ttf");
        valueTextObject.setBasePoint(0.5f, 0.4f);
        valueTextObject.setPosition(getWidth() * 0.5f, getHeight() - (remainingSize * 0.5f) , -0.1f);
        addChild(valueTextObject);
    }

    private void initializeButton() {
        ButtonConfig buttonConfig = new ButtonConfig();
        buttonConfig.setMeasure(new Measure(getWidth(), getHeight() * config.getButtonHeightCoef(), -0.1f));
        buttonConfig.setButtonTextures(config.getButtonTextures());
        longPressButtonController = new LongPressButtonController();
        // Uses the config's tic when present, otherwise a tic built with 100 and 1.
        longPressButtonController.setTic(config.getTic() != null ? config.getTic() : new LongPressButtonController.Tic(100, 1));
        longPressButtonController.setListener(new LongPressButtonListener() {
            @Override
            public void changeValue(int value) {
                processChangeEvent();
            }
        });
        button = new Button(anInterface, buttonConfig);
        button.setButtonListener(new ButtonListener() {
            @Override
            public void onTouchDown(int nativePtr, int id, float x, float y) {
                buttonSideX = x;
                longPressButtonController.onClickDown();
            }

            // Release stops the repeat and applies one more change, so a tap changes the value
            // once. Cancel only stops the repeat.
            @Override
            public void onTouchUp(int nativePtr, int id, float x, float y) {
                longPressButtonController.onClickUp();
                processChangeEvent();
            }

            @Override
            public void onTouchCancel(int nativePtr, int id, float x, float y) {
                longPressButtonController.onClickUp();
            }
        });
        addChild(button);
    }

    private void processChangeEvent() {
        if (buttonSideX > 0) {
            incValue();
        } else {
            decValue();
        }
        updateValue();
        if (tumblerListener != null) {
            tumblerListener.onTumblerChange(value);
        }
    }

    /**
     * Wraps at the top: with min 1 and max 5, a value of 5 becomes 1.
     */
    private void incValue() {
        if (value < config.getMaxValue()) {
            value++;
        } else {
            value = config.getMinValue();
        }
    }

    /**
     * Wraps at the bottom: with min 1 and max 5, a value of 1 becomes 5. Unlike `incValue` it is
     * public, but it neither refreshes the text nor notifies the listener.
     */
    public void decValue() {
        if (value > config.getMinValue()) {
            value--;
        } else {
            value = config.getMaxValue();
        }
    }

    private void updateValue() {
        valueTextObject.setText(String.valueOf(value));
    }

    /**
     * Valid only after `initialize`, since the button is created there.
     */
    public void setEnable(boolean enable) {
        button.setEnable(enable);
    }

    public void run(int time) {
        longPressButtonController.run(time);
    }
}
