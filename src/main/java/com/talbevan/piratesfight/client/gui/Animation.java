/*
 * Animated container whose frames are images loaded from file paths. The images are also kept in a
 * second list, so width and height changes reach every frame.
 */
package com.talbevan.piratesfight.client.gui;

import java.util.ArrayList;
import java.util.List;

public class Animation extends AnimatedContainer {

    private List<Image> images = new ArrayList<Image>();

    public Animation(int layer, float width, float height) {
        super(layer, width, height);
    }

    public Animation(float left, float top, float width, float height, boolean clipped, int layer, BasePoint basePoint) {
        super(left, top, width, height, clipped, layer, basePoint);
    }

    public void setFrames(String... paths) {
        for (String path : paths) {
            // Each frame takes the container's size at call time and the left-down base point;
            // later resizes are passed on by the setters below.
            Image img = new Image(path, 0, 0, width, height, true, 0, BasePoint.LEFT_DOWN);
            images.add(img);
            addFrame(img);
        }
    }

    @Override
    public void setHeight(float height) {
        super.setHeight(height);
        for (Image img : images) {
            img.setHeight(height);
        }
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        for (Image img : images) {
            img.setWidth(width);
        }
    }
}
