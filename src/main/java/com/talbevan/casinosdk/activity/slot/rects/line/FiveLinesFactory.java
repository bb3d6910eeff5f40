/*
 * Builds the twenty-one pay lines of a five-wheel, three-row slot. Each int array gives, wheel by
 * wheel, the row from 0 to 2 that the line passes through, and each line takes its colour from
 * LINES_COLOR in order. The last argument shifts the whole line vertically by that fraction of a
 * cell height, so lines over the same rows are drawn apart; e.g. 0.3 with a cell height of 100
 * moves the line by 30.
 */
package com.talbevan.casinosdk.activity.slot.rects.line;

public class FiveLinesFactory extends LinesFactory {

    private static final float D = 0.12F;

    public FiveLinesFactory() {

    }

    @Override
    public Line[] create(LinesContainer container, float margin) {
        int i = 1;
        return new Line[]{
                new Line(i++, container, new int[]{1, 1, 1, 1, 1}, LINES_COLOR[0], margin, 0.0F),
                new Line(i++, container, new int[]{0, 0, 0, 0, 0}, LINES_COLOR[1], margin, 0.3f),
                new Line(i++, container, new int[]{2, 2, 2, 2, 2}, LINES_COLOR[2], margin, -0.3f),
                new Line(i++, container, new int[]{0, 1, 2, 1, 0}, LINES_COLOR[3], margin, 0.15f),
                new Line(i++, container, new int[]{2, 1, 0, 1, 2}, LINES_COLOR[4], margin, -0.15f),
                new Line(i++, container, new int[]{1, 0, 0, 0, 1}, LINES_COLOR[5], margin, 0.3f),
                new Line(i++, container, new int[]{1, 2, 2, 2, 1}, LINES_COLOR[6], margin, -0.15f),
                new Line(i++, container, new int[]{0, 0, 1, 2, 2}, LINES_COLOR[7], margin, 0.15f),
                new Line(i++, container, new int[]{2, 2, 1, 0, 0}, LINES_COLOR[8], margin, -0.15f),
                new Line(i++, container, new int[]{1, 2, 1, 0, 1}, LINES_COLOR[9], margin, -0.3f),
                new Line(i++, container, new int[]{1, 0, 1, 2, 1}, LINES_COLOR[10], margin, -0.15f),
                new Line(i++, container, new int[]{0, 1, 1, 1, 0}, LINES_COLOR[11], margin, 0.0f),
                new Line(i++, container, new int[]{2, 1, 1, 1, 2}, LINES_COLOR[12], margin, 0.0f),
                new Line(i++, container, new int[]{0, 1, 0, 1, 0}, LINES_COLOR[13], margin, -0.15f),
                new Line(i++, container, new int[]{2, 1, 2, 1, 2}, LINES_COLOR[14], margin, 0.15f),
                new Line(i++, container, new int[]{1, 1, 0, 1, 1}, LINES_COLOR[15], margin, 0.15f),
                new Line(i++, container, new int[]{1, 1, 2, 1, 1}, LINES_COLOR[16], margin, -0.15f),
                new Line(i++, container, new int[]{0, 0, 2, 0, 0}, LINES_COLOR[17], margin, -0.3f),
                new Line(i++, container, new int[]{2, 2, 0, 2, 2}, LINES_COLOR[18], margin, 0.0F),
                new Line(i++, container, new int[]{0, 2, 2, 2, 0}, LINES_COLOR[19], margin, 0.0F),
                new Line(i++, container, new int[]{2, 0, 0, 0, 2}, LINES_COLOR[20], margin, 0.3f)
        };
    }
}
