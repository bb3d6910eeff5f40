/*
 * Moves an image back and forth along a diagonal while alive. start adds the image to the parent
 * and enables motion, stop disables it and removes the image, and each movingProcess call moves it
 * one step.
 */
package com.talbevan.piratesfight.client.gui;

public class AnimationArrow {

    private boolean alive;

    private boolean inverse;

    private Image arrow;
    private float min;
    private float max;
    private float deltaX;
    private float deltaY;

    private Container parent;

    public AnimationArrow(Atlas.Item atlasItem, Container parent, float x, float y, float angle, float min, float max, float deltaX, float deltaY, BasePoint basePoint) {
        // Height is fixed at 0.4, and the width follows the atlas item's aspect.
        arrow = new Image(atlasItem, x, y, atlasItem.aspect * 0.4f, 0.4f, true, 1, basePoint);
        arrow.setRotation(angle);
        this.min = min;
        this.max = max;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
        this.parent = parent;
    }

    public boolean isAlive() {
        return alive;
    }

    /**
     * Going up (inverse false) moves by minus deltaX and plus deltaY until top reaches max. The
     * step that finds it there moves back and flips direction. With min 0, max 1 and deltaY 0.5,
     * top goes 0.5, 1.0, then 0.5 with inverse set.
     */
    public void movingIterate(float min, float max, float deltaX, float deltaY) {
        if (inverse) {
            if (arrow.getTop() > min) {
                arrow.setPosition(arrow.getLeft() + deltaX, arrow.getTop() - deltaY);
            } else {
                arrow.setPosition(arrow.getLeft() - deltaX, arrow.getTop() + deltaY);
                inverse = false;
            }
        } else {
            if (arrow.getTop() < max) {
                arrow.setPosition(arrow.getLeft() - deltaX, arrow.getTop() + deltaY);
            } else {
                arrow.setPosition(arrow.getLeft() + deltaX, arrow.getTop() - deltaY);
                inverse = true;
            }
        }
    }

    public void movingProcess() {
        if (isAlive()) {
            movingIterate(min, max, deltaX, deltaY);
        }
    }

    public void setPosition(float x, float y) {
        arrow.setPosition(x, y);
    }

    public void start() {
        alive = true;
        parent.add(arrow);
    }

    public void stop() {
        alive = false;
        parent.remove(arrow);
    }
}
