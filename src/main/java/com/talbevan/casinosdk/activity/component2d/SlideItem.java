/*
 * A pickable square Rect2d in a slide panel, sized and textured from its SlideItemConfig. It sits
 * at a base position and is shifted horizontally by the panel offset through changePositionX.
 * initializeButtonControl registers a ButtonControl with the Interface: touch-down marks this item
 * as the panel's touched item, and touch-up or cancel clears it. Move controllers later call onOut
 * to report a drag out to the listener. setSlidePanel must be called before any touch arrives,
 * because the callback dereferences slidePanel.
 */
package com.talbevan.casinosdk.activity.component2d;

import com.rensabex.core.Rect2d;
import com.rensabex.input.ButtonControl;
import com.rensabex.input.Interface;
import com.rensabex.input.TouchEventHandler;

public class SlideItem {

    private static final float RECT_POSITION_Z = -1;

    private SlidePanel slidePanel;
    private Rect2d rect2d;
    private SlideItemConfig config;
    private float baseX;
    private Interface anInterface;
    private SlideItemListener listener;

    public SlideItem(SlideItemConfig config, Interface anInterface) {
        this.config = config;
        this.anInterface = anInterface;

        rect2d = new Rect2d();

        rect2d.setMode(1);
        rect2d.setBasePoint(0.5f, 0.5f);
        rect2d.setSize(config.getSize(), config.getSize());
        rect2d.setTexture(config.getTexture());
        rect2d.setPickable(true);
    }

    public void initializeButtonControl() {
        ButtonControl buttonControl = new ButtonControl();
        buttonControl.setCallback(new TouchEventHandler() {

            // last touch-down position, scaled to the rect's size
            private float lastX;
            private float lastY;

            private boolean touched;

            @Override
            public void onEvent(int source, int count, int eventType, float x, float y) {
                switch (eventType) {
                    case 0: // touch down

                        touched = true;
                        // Treats x and y as -1..1 and maps them to 0..width and 0..height, e.g. x
                        // = 0 with a width of 2 gives 1.
                        lastX = (x + 1.0f) * 0.5f * rect2d.getWidth();
                        lastY = (y + 1.0f) * 0.5f * rect2d.getHeight();

                        slidePanel.setTouchedSlideItem(SlideItem.this);

                        break;
                    case 1: // touch up
                    case 3: // touch cancel

                        touched = false;

                        slidePanel.setTouchedSlideItem(null);

                        break;
                }
            }
        });

        buttonControl.setTarget(rect2d);

        anInterface.addControl(buttonControl);
    }

    public void setListener(SlideItemListener listener) {
        this.listener = listener;
    }

    public void setSlidePanel(SlidePanel slidePanel) {
        this.slidePanel = slidePanel;
    }

    /**
     * Only x is remembered; y and the fixed z of -1 are set once here.
     */
    public void setBasePosition(float x, float y) {
        baseX = x;

        rect2d.setPosition(x, y, RECT_POSITION_Z);
    }

    public Rect2d getRect2d() {
        return rect2d;
    }

    public float getBaseX() {
        return baseX;
    }

    public void changePositionX(float offset) {
        // Always measured from baseX, so offsets do not accumulate; an offset of 0 restores the
        // base position.
        rect2d.setPositionX(baseX + offset);
    }

    public void onOut(float x, float y) {
        if (listener != null) {
            listener.onSlideItemOut(x, y);
        }
    }
}
