/*
 * Shows one child at a time from an ordered frame list, stepping to the next frame each time
 * accumulated time reaches the frame period. onAdd and onRemove register it with, and drop it
 * from, the animation engine whose update calls tact. Each switch hides the old frame before
 * showing the new one.
 */
package com.talbevan.piratesfight.client.gui;

import java.util.ArrayList;
import java.util.List;

/**
 * @see Animated
 */
public class AnimatedContainer extends Container implements Animated {

    protected List<Component> frames = new ArrayList<Component>();

    private int currentFrame;
    private long time;
    /**
     * Zero or less keeps tact from ever advancing.
     */
    private long framePeriod;

    public AnimatedContainer(int layer, float width, float height) {
        super(layer, width, height);
    }

    public AnimatedContainer(float left, float top, float width, float height, boolean clipped, int layer, BasePoint basePoint) {
        super(left, top, width, height, clipped, layer, basePoint);
    }

    public void addFrame(Component comp) {
        frames.add(comp);
        add(comp);
    }

    public int getCurrentFrame() {
        return currentFrame;
    }

    public long getFramePeriod() {
        return framePeriod;
    }

    @Override
    protected void onAdd(Container container) {
        super.onAdd(container);
        // Without managers nothing registers, so no engine drives tact.
        if (managers != null) {
            managers.getAnimationEngine().addAnimatedObject(this);
        }
    }

    @Override
    protected void onRemove(Container container) {
        super.onRemove(container);
        if (managers != null) {
            managers.getAnimationEngine().removeAnimatedObject(this);
        }
    }

    public void removeFrame(Component comp) {
        int index = frames.indexOf(comp);
        frames.remove(comp);
        remove(comp);
        // Removing a frame before the current one shifts later frames down, so the index drops by
        // one to keep the same frame: frames A,B,C at index 2, removing A leaves index 1, still C.
        if (index >= 0 && index < currentFrame) {
            --currentFrame;
        } else if (currentFrame >= frames.size()) {
            currentFrame = 0;
        }
    }

    public void setCurrentFrame(int currentFrame) {
        frames.get(this.currentFrame).setVisible(false);

        this.currentFrame = currentFrame;

        frames.get(currentFrame).setVisible(true);
    }

    public void setFramePeriod(long framePeriod) {
        this.framePeriod = framePeriod;
    }

    @Override
    public void tact(long dt) {
        time += dt;

        // Catches up several frames when dt spans more than one period: period 100 and time 250
        // step twice and keep 50.
        while (framePeriod > 0 && time >= framePeriod) {
            time -= framePeriod;

            frames.get(currentFrame).setVisible(false);

            ++currentFrame;
            if (currentFrame >= frames.size()) {
                currentFrame = 0;
            }

            frames.get(currentFrame).setVisible(true);
        }
    }
}
