package com.talbevan.piratesfight.client.gui;

/**
 * Contains base points for positioning {@link com.talbevan.piratesfight.client.gui.Component}.
 * Coordinates x and y are logical coordinates of the rectangle 1x1. Usually, to convert logical coordinates
 * to local coordinates, need to use formulas:
 * <pre>
 *     localX = logicalX * width
 *     localY = logicalY * height
 * </pre>
 */
public enum BasePoint {

    /**
     * Центр
     */
    CENTER(0.5f, 0.5f),

    /**
     * Левая нижняя точка
     */
    LEFT_DOWN(0, 0),

    /**
     * Левая верхняя точка
     */
    LEFT_TOP(0, 1),

    /**
     * Правая верхняя точка
     */
    RIGHT_TOP(1, 1),

    /**
     * Правая нижняя точка
     */
    RIGHT_DOWN(1, 0),

    /**
     * Правый центр
     */
    RIGHT_CENTER(1, 0.5f),

    /**
     * Левый центр
     */
    LEFT_CENTER(0, 0.5f),

    /**
     * Нижний центр
     */
    DOWN_CENTER(0.5f, 0),

    /**
     * Верхний центр
     */
    TOP_CENTER(0.5f, 1),

    /**
     * Центр смещен на 15% вверх
     */
    CENTER_SHIFT_UP(0.5f, 0.65f),

    /**
     * Центр смещен на 9% вниз
     */
    CENTER_SHIFT_UP2(0.5f, 0.41f),

    /**
     * Anchor at the left edge, slightly below the middle.
     */
    CUSTOM1(0, 0.45f),

    REPAIR(0.14f, 0.72f);

    /**
     * Logical anchor coordinates in the unit square: x runs left to right and y runs bottom to
     * top.
     */
    private float x;
    private float y;

    private BasePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
