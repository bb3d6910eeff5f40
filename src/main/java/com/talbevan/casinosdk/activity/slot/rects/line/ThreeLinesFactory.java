/*
 * Builds five pay lines for a three-column grid, each given as one row index per column, numbered
 * 1 to 5 and coloured with the first five palette entries.
 */
package com.talbevan.casinosdk.activity.slot.rects.line;

public class ThreeLinesFactory extends LinesFactory {

    /**
     * Equals 0.12. It is passed as plus or minus to the two lines lying along rows 0 and 2, and
     * zero goes to the other lines.
     */
    private static final float D = 3f / 25f;

    @Override
    public Line[] create(LinesContainer linesContainer, float offset) {
        return new Line[]{
                new Line(1, linesContainer, new int[]{1, 1, 1}, LINES_COLOR[0], offset, 0.0F),
                new Line(2, linesContainer, new int[]{0, 0, 0}, LINES_COLOR[1], offset, D),
                new Line(3, linesContainer, new int[]{2, 2, 2}, LINES_COLOR[2], offset, -D),
                new Line(4, linesContainer, new int[]{0, 1, 2}, LINES_COLOR[3], offset, 0.0F),
                new Line(5, linesContainer, new int[]{2, 1, 0}, LINES_COLOR[4], offset, 0.0F),
        };
    }
}
