/*
 * An axis-aligned box with y growing upward (top above bottom) plus a depth, used to lay out flat
 * objects. The create*Child methods return new boxes cut off by proportion, while trim, move and
 * padding change this box and return it for chaining; copy gives an independent box to change.
 * measure applies the box to a FlatObject anchored at its bottom-left. The factories build
 * origin-anchored boxes from one side and a multiplier.
 */
package com.talbevan.casinosdk.activity.slot.rects;

import com.rensabex.core.FlatObject;

public class Measure implements Cloneable {

    public static final WidthProportionFactory WIDTH_PROPORTION_FACTORY = new WidthProportionFactory();
    public static final HeightProportionFactory HEIGHT_PROPORTION_FACTORY = new HeightProportionFactory();

    private float left;
    private float top;
    private float right;
    private float bottom;
    private float positionZ;

    public Measure(float left, float top, float right, float bottom, float positionZ) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.positionZ = positionZ;
    }

    /**
     * Anchors the box at the origin: width 200, height 80 gives left 0, bottom 0, right 200, top
     * 80.
     */
    public Measure(float width, float height) {
        this.left = 0f;
        this.top = height;
        this.right = width;
        this.bottom = 0f;
        this.positionZ = 0f;
    }

    public Measure(float width, float height, float positionZ) {
        this(width, height);
        this.positionZ = positionZ;
    }

    /**
     * All five values stay at the float default of 0.
     */
    public Measure() {
    }

    public float getLeft() {
        return left;
    }

    public Measure setLeft(float left) {
        this.left = left;
        return this;
    }

    public float getTop() {
        return top;
    }

    public Measure setTop(float top) {
        this.top = top;
        return this;
    }

    public float getRight() {
        return right;
    }

    public Measure setRight(float right) {
        this.right = right;
        return this;
    }

    public float getBottom() {
        return bottom;
    }

    public Measure setBottom(float bottom) {
        this.bottom = bottom;
        return this;
    }

    public float getPositionZ() {
        return positionZ;
    }

    public Measure setPositionZ(float positionZ) {
        this.positionZ = positionZ;
        return this;
    }

    public float getWidth() {
        return right - left;
    }

    public float getHeight() {
        return top - bottom;
    }

    public Measure copy() {
        return new Measure(left, top, right, bottom, positionZ);
    }

    /**
     * The same proportion given to the left and right children splits the box. With left 0, right
     * 200 and 0.25, the left child spans 0 to 50 and the right child spans 50 to 200.
     */
    public Measure createLeftChild(float widthProportion) {
        return new Measure(left, top, left + (right - left) * widthProportion, bottom, positionZ);
    }

    public Measure createRightChild(float widthProportion) {
        return new Measure(left + (right - left) * widthProportion, top, right, bottom, positionZ);
    }

    /**
     * The top child keeps the upper share above the cut line. With bottom 0, top 100 and 0.6, it
     * spans 60 to 100, and createBottomChild(0.6) spans 0 to 60.
     */
    public Measure createTopChild(float heightProportion) {
        return new Measure(left, top, right, bottom + (top - bottom) * heightProportion, positionZ);
    }

    public Measure createBottomChild(float heightProportion) {
        return new Measure(left, bottom + (top - bottom) * heightProportion, right, bottom, positionZ);
    }

    /**
     * Shifts the box so that left and bottom become 0, keeping its size: (10, 50, 110, 20) becomes
     * (0, 30, 100, 0).
     */
    public Measure trim() {
        float restLeft = left;
        float restBottom = bottom;
        left = 0f;
        top -= restBottom;
        right -= restLeft;
        bottom = 0f;
        return this;
    }

    public Measure moveByWidth(float dx) {
        left += dx;
        right += dx;
        return this;
    }

    public Measure moveByHeight(float dy) {
        top += dy;
        bottom += dy;
        return this;
    }

    /**
     * Applies the same layout rules as AbstractSlotControlPanel.measure.
     */
    public void measure(FlatObject flatObject) {
        flatObject.setMode(1);
        flatObject.setWidth(right - left);
        flatObject.setHeight(top - bottom);
        flatObject.setBasePoint(0, 0);
        flatObject.setPosition(left, bottom, positionZ);
    }

    /**
     * коэффициент от 0 до 1
     *
     * @param shiftCoef коэффициент отступов
     */
    public Measure padding(float shiftCoef) {
        // Each side moves inward by the coefficient times the full size. A box 100 wide with 0.1
        // keeps 10 to 90, and 0.5 collapses it to its centre.
        float width = right - left;
        float height = top - bottom;
        left += width * shiftCoef;
        top -= height * shiftCoef;
        right -= width * shiftCoef;
        bottom += height * shiftCoef;
        return this;
    }

    /**
     * коэффициент от 0 до 1
     *
     * @param shiftCoef коэффициент отступов по вертикали
     */
    public Measure paddingVertical(float shiftCoef) {
        // The left and right sides stay fixed.
        padding(0, shiftCoef, 0, shiftCoef);
        return this;
    }

    public Measure padding(float leftShiftCoef, float topShiftCoef, float rightShiftCoef, float bottomShiftCoef) {
        // Width and height are taken before any side moves, so every coefficient refers to the
        // original size.
        float width = right - left;
        float height = top - bottom;
        left += width * leftShiftCoef;
        top -= height * topShiftCoef;
        right -= width * rightShiftCoef;
        bottom += height * bottomShiftCoef;
        return this;
    }

    public static class WidthProportionFactory {

        public Measure create(float width, float widthHeightProportion) {
            return create(width, widthHeightProportion, 0f);
        }

        public Measure create(float width, float widthHeightProportion, float positionZ) {
            // Height is width times the factor: width 300 with 0.5 gives a 300 by 150 box at the
            // origin.
            float height = width * widthHeightProportion;
            return new Measure(width, height, positionZ);
        }
    }

    public static class HeightProportionFactory {

        public Measure create(float height, float widthHeightProportion) {
            return create(height, widthHeightProportion, 0f);
        }

        public Measure create(float height, float widthHeightProportion, float positionZ) {
            // Width is height times the factor: height 100 with 1.5 gives a 150 by 100 box at the
            // origin.
            float width = height * widthHeightProportion;
            return new Measure(width, height, positionZ);
        }
    }
}
