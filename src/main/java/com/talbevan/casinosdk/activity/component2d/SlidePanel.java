/*
 * Scrolls a horizontal strip of slide items inside a clipped child rect: one offset value shifts
 * every item's X position, and that offset is driven either by touch drags or by animated steps.
 * Touch moves arrive through a ButtonControl, are converted from [-1, 1] to panel pixels, and go
 * to a move controller chosen once a drag passes a small threshold. The left and right buttons ask
 * SlideSwitcher to glide one item distance, and run(time) advances SlideFinisher and SlideSwitcher
 * each frame. changeOffset is where the offset is set, and it tells the position listener when the
 * rounded item index changes.
 */
package com.talbevan.casinosdk.activity.component2d;

import android.util.Log;

import com.rensabex.core.Rect2d;
import com.rensabex.input.ButtonControl;
import com.rensabex.input.Interface;
import com.rensabex.input.TouchEventHandler;
import com.talbevan.casinosdk.activity.slot.rects.control.Button;
import com.talbevan.casinosdk.activity.slot.rects.control.ButtonConfig;
import com.talbevan.casinosdk.activity.slot.rects.control.ButtonListener;

import java.util.ArrayList;
import java.util.List;

public class SlidePanel extends Rect2d {
    private static final boolean DEBUG = false;

    private boolean enable = true;
    private boolean movable;

    private Interface anInterface;
    private SlidePanelConfig config;
    private Rect2d slideRect2d;
    private List<SlideItem> slideItems = new ArrayList<>();
    private SlideItem touchedSlideItem;
    private SlideMoveController slideMoveController;
    private SideSlideMoveController sideSlideMoveController = new SideSlideMoveController(this);
    private SlidePanelPositionListener slidePanelPositionListener;
    private float lastMoveX = Float.NaN;
    private float lastMoveY = Float.NaN;
    private SlideFinisher slideFinisher = new SlideFinisher(this);
    private SlideSwitcher switcher = new SlideSwitcher(this);
    /**
     * Difference between the newest offset and the previous one, recomputed on every changeOffset
     * call; it stays 0 until the first change.
     */
    private float lastOffsetChange;

    public SlideSwitcher getSwitcher() {
        return switcher;
    }

    /**
     * Rounded item index last reported to the listener; it starts at 0, matching the initial
     * offset of 0, so no event fires until the offset reaches another slot.
     */
    private int offsetPosition;
    private float offset;

    /**
     * Gates drag handling: move events are dropped unless a slide item is currently touched, as
     * set by setTouchedSlideItem.
     */
    public void onTouch(boolean active) {
        movable = active;
    }

    public void initializeButtonControl() {
        ButtonControl buttonControl = new ButtonControl();
        buttonControl.allowOtherMoveEvent(true);

        buttonControl.setCallback(new TouchEventHandler() {
            private static final int SMOOTH_COUNT = 3;

            @Override
            public void onEvent(int controlId, int id, int action, float x, float y) {
                // Only action code 2 is handled; every other action falls through with no effect.
                switch (action) {
                    case 2: {
                        if (movable) {
                            // Convert normalized [-1, 1] touch coordinates to panel space
                            float touchX = (x + 1) * 0.5f * SlidePanel.this.getWidth();
                            float touchY = (y + 1) * 0.5f * SlidePanel.this.getHeight();

                            // lastMoveX/Y are NaN until the first move of each touch, so this
                            // branch seeds them with the current point and the first delta is 0.
                            if (Float.isNaN(lastMoveX) || Float.isNaN(lastMoveY)) {
                                lastMoveX = touchX;
                                lastMoveY = touchY;
                                initializeSmooth(touchX);
                            }

                            float dx = touchX - lastMoveX;
                            float dy = touchY - lastMoveY;

                            lastMoveX = touchX;
                            lastMoveY = touchY;

                            // dx and dy are per-event deltas in panel pixels, so the call right
                            // after seeding always passes 0, 0.
                            onMove(touchX, touchY, dx, dy);
                        }

                        break;
                    }
                }
            }

            private float[] smoothArray = new float[SMOOTH_COUNT];
            private int smoothIndex;

            private void initializeSmooth(float x) {
                for (int i = 0; i < SMOOTH_COUNT; i++) {
                    smoothArray[i] = x;
                }
            }

            private float addSmoothValue(float x) {
                smoothIndex = (smoothIndex + 1) % SMOOTH_COUNT;
                smoothArray[smoothIndex] = x;
                float result = 0.0f;
                for (int i = 0; i < SMOOTH_COUNT; i++) {
                    result += smoothArray[i];
                }
                result /= (float) SMOOTH_COUNT;
                return result;
            }
        });

        buttonControl.setTarget(this);

        anInterface.addControl(buttonControl);
    }

    public void logState() {
        Log.i("S2W", String.format(" offset=%s getMinOffset=%s getMaxOffset=%s", getOffset(), getMinOffset(), getMaxOffset()));
    }

    public void setEnable(boolean enable) {
        this.enable = enable;

        // The buttons exist only when their config was supplied, hence the null checks.
        if (leftButton != null) leftButton.setEnable(enable);
        if (rightButton != null) rightButton.setEnable(enable);
    }

    public boolean isEnable() {
        return enable;
    }

    private Button leftButton;
    private Button rightButton;

    public void addLeftButton() {
        ButtonConfig buttonConfig = config.getLeftButtonConfig();
        // Places the button 0.1 below the panel on the Z axis; this changes the measure held by
        // the panel config before the Button is built from it.
        buttonConfig.getMeasure().setPositionZ(getPositionZ() - 0.1f);
        leftButton = addButton(buttonConfig, new ButtonListener() {

            @Override
            public void onTouchDown(int controlId, int id, float x, float y) {

            }

            @Override
            public void onTouchUp(int controlId, int id, float x, float y) {
                // Left steps the target offset by minus one item distance; the movement itself
                // happens later in run.
                switcher.changeTarget(-1);
            }

            @Override
            public void onTouchCancel(int controlId, int id, float x, float y) {

            }
        });
    }

    public void addRightButton() {
        ButtonConfig buttonConfig = config.getRightButtonConfig();
        buttonConfig.getMeasure().setPositionZ(getPositionZ() - 0.1f);
        rightButton = addButton(buttonConfig, new ButtonListener() {

            @Override
            public void onTouchDown(int controlId, int id, float x, float y) {

            }

            @Override
            public void onTouchUp(int controlId, int id, float x, float y) {
                // Right steps the target offset by plus one item distance, which the switcher
                // clamps to getMaxOffset.
                switcher.changeTarget(1);
            }

            @Override
            public void onTouchCancel(int controlId, int id, float x, float y) {

            }
        });
    }

    /**
     * Buttons become children of the panel itself, not of slideRect2d, and are not slide items, so
     * changeOffset never moves them.
     */
    public Button addButton(ButtonConfig buttonConfig, ButtonListener buttonListener) {
        Button button = new Button(anInterface, buttonConfig);
        button.setButtonListener(buttonListener);
        addChild(button);
        return button;
    }

    /**
     * Order matters: anInterface is stored before addButton and initializeButtonControl use it,
     * and the panel is measured first so its Z is known when the buttons are placed.
     */
    public SlidePanel(SlidePanelConfig config, Interface anInterface) {
        this.anInterface = anInterface;
        this.config = config;

        config.getMeasure().measure(this);

        slideRect2d = new Rect2d();

        slideRect2d.setMode(1);
        slideRect2d.setClipMode(1);

        if (config.getTexture() != null) slideRect2d.setTexture(config.getTexture());

        config.getSlideMeasure().measure(slideRect2d);

        addChild(slideRect2d);

        // A null left or right button config leaves that button out.
        if (config.getLeftButtonConfig() != null) {
            addLeftButton();
        }

        if (config.getRightButtonConfig() != null) {
            addRightButton();
        }

        initializeButtonControl();
    }

    public SlidePanelConfig getConfig() {
        return config;
    }

    public SlideItem getTouchedSlideItem() {
        return touchedSlideItem;
    }

    public void setSlidePanelPositionListener(SlidePanelPositionListener slidePanelPositionListener) {
        this.slidePanelPositionListener = slidePanelPositionListener;
    }

    private int touchDownOffsetPosition;

    /**
     * Called with an item at touch start and with null at release; each call clears the move
     * controller and the last touch point so the next drag starts fresh. Release activates
     * SlideFinisher, while a new touch halts both finisher and switcher so the drag alone moves
     * the offset.
     */
    public void setTouchedSlideItem(SlideItem touchedSlideItem) {
        slideMoveController = null;
        lastMoveX = Float.NaN;
        lastMoveY = Float.NaN;
        this.touchedSlideItem = touchedSlideItem;

        if (touchedSlideItem == null) {
            slideFinisher.setActive(true);
        } else {
            finishAllSlides();
        }

        onTouch(touchedSlideItem != null);

        if (touchedSlideItem != null) {
            // Saved for getTouchDownOffsetPosition: the snapped index the drag started from.
            touchDownOffsetPosition = getOffsetPosition();
        }
    }

    public void finishAllSlides() {
        switcher.setActive(false);
        slideFinisher.setActive(false);
    }

    public void onMove(float touchX, float touchY, float dx, float dy) {
        if (slideMoveController == null) {
            // The controller is picked on the first move larger than 0.01 pixels on either axis,
            // so the zero-delta seeding event never starts a drag; once picked, that same move is
            // passed to it too.
            if (Math.abs(dx) > 0.01f || Math.abs(dy) > 0.01f) {
                slideMoveController = sideSlideMoveController;
                slideMoveController.initialize(touchX, touchY, dx, dy);
            }
        }

        if (slideMoveController != null) {
            slideMoveController.onMove(touchX, touchY, dx, dy);
        }
    }

    /**
     * Items are placed at slot centers in insertion order: with itemDistance 100, the third item
     * (size 2) gets x = 2.5 * 100 = 250, and every item sits at half the panel height. Items are
     * added to the clipped slideRect2d so they scroll inside it.
     */
    public void addSlideItem(SlideItem slideItem) {
        float positionX = ((float) slideItems.size() + 0.5f) * config.getItemDistance();
        float positionY = getHeight() * 0.5f;
        slideItem.setBasePosition(positionX, positionY);
        slideItems.add(slideItem);
        slideRect2d.addChild(slideItem.getRect2d());
        slideItem.setSlidePanel(this);
        slideItem.initializeButtonControl();
    }

    /**
     * Per-frame step; the same time value goes to both animators, finisher first.
     */
    public void run(int time) {
        slideFinisher.run(time);
        switcher.run(time);
    }

    public void changeOffset(float offset) {
        lastOffsetChange = offset - this.offset;
        this.offset = offset;

        for (int i = 0; i < slideItems.size(); i++) {
            SlideItem slideItem = slideItems.get(i);
            slideItem.changePositionX(offset);
        }

        int offsetPosition = getOffsetPosition();


        // The listener fires only when the rounded index changes, so small drags inside one slot
        // stay silent.
        if (offsetPosition != this.offsetPosition) {
            this.offsetPosition = offsetPosition;
            if (slidePanelPositionListener != null)
                slidePanelPositionListener.onChangeSlidePosition(offsetPosition);
        }
    }

    public float getOffset() {
        return offset;
    }

    /**
     * Rounds the offset to the nearest slot, with halves rounded up: with itemDistance 100, an
     * offset of -250 gives -2 and -251 gives -3.
     */
    public int getOffsetPosition() {
        return Math.round(offset / config.getItemDistance());
    }

    public int getTouchDownOffsetPosition() {
        return touchDownOffsetPosition;
    }

    public float getLastOffsetChange() {
        return lastOffsetChange;
    }

    /**
     * Lets the last slot end at the slide rect's right edge: 5 items 100 apart in a 300-wide slide
     * rect give -500 + 300 = -200. With 2 items the result is 100, above getMaxOffset.
     */
    public float getMinOffset() {
        return -config.getItemDistance() * slideItems.size() + config.getSlideMeasure().getWidth();
    }

    /**
     * Offset 0 puts the first slot at the slide rect's left edge; SlideSwitcher clamps its targets
     * between getMinOffset and this value.
     */
    public float getMaxOffset() {
        return 0;
    }
}
