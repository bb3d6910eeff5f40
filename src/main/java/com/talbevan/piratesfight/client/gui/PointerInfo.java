/*
 * Describes one pointer by id, with absolute x and y plus relative coordinates. It gives Euclidean
 * distances in either space and an inside test on the relative ones. init returns this so one
 * instance can be refilled instead of reallocated.
 */
package com.talbevan.piratesfight.client.gui;

public class PointerInfo {
    private int pointerId;
    private float relX;
    private float relY;

    private float x;
    private float y;

    public PointerInfo init(int pointerId) {
        // Zeroes both coordinate pairs, which matters when an existing instance is reused.
        return init(pointerId, 0, 0, 0, 0);
    }

    public PointerInfo init(int pointerId, float relX, float relY, float x, float y) {
        this.pointerId = pointerId;
        this.relX = relX;
        this.relY = relY;

        this.x = x;
        this.y = y;
        return this;
    }

    public PointerInfo() {
    }

    public PointerInfo(int pointerId) {
        init(pointerId);
    }

    public PointerInfo(int pointerId, float relX, float relY, float x, float y) {
        init(pointerId, relX, relY, x, y);
    }

    public int getPointerId() {
        return pointerId;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getRelX() {
        return relX;
    }

    public float getRelY() {
        return relY;
    }

    /**
     * The bounds are inclusive on both axes: relX 1.0 with relY -0.5 is inside, while relX 1.01 is
     * not.
     */
    public boolean isInside() {
        return getRelX() >= -1 && getRelX() <= 1 && getRelY() >= -1 && getRelY() <= 1;
    }

    public float getDistTo(PointerInfo info) {
        // Plain Euclidean distance, so (0,0) to (3,4) gives 5. getRelDistTo does the same in
        // relative coordinates.
        return (float) Math.sqrt(((x - info.x) * (x - info.x)) + ((y - info.y) * (y - info.y)));
    }

    public float getRelDistTo(PointerInfo info) {
        return (float) Math.sqrt(((relX - info.relX) * (relX - info.relX)) + ((relY - info.relY) * (relY - info.relY)));
    }

    @Override
    public String toString() {
        return "PointerInfo{" +
                "pointerId=" + pointerId +
                ", relX=" + relX +
                ", relY=" + relY +
                ", x=" + x +
                ", y=" + y +
                '}';
    }
}
