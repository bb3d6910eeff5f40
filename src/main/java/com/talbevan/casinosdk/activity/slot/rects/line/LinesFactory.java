/*
 * Base for builders that create the full set of pay lines for a LinesContainer. It shares a
 * palette of 21 colours that subclasses index by line.
 */
package com.talbevan.casinosdk.activity.slot.rects.line;

import com.talbevan.casinosdk.common.Color;

public abstract class LinesFactory {

    public static Color[] LINES_COLOR = new Color[]{
            new Color(0xFFFF0000),
            new Color(0xFFFF8000),
            new Color(0xFFFFFF00),
            new Color(0xFF80FF00),
            new Color(0xFF00FF00),
            new Color(0xFF00FF80),
            new Color(0xFF00FFFF),
            new Color(0xFF0080FF),
            new Color(0xFF0080FF),
            new Color(0xFF0000FF),
            new Color(0xFF8000FF),
            new Color(0xFFFF00FF),
            new Color(0xFFFF0080),
            new Color(0xFFFF8080),
            new Color(0xFFFFC080),
            new Color(0xFFFFFF80),
            new Color(0xFFC0FF80),
            new Color(0xFF80FF80),
            new Color(0xFF80FFC0),
            new Color(0xFF80FFFF),
            new Color(0xFF80C0FF),
    };

    /**
     * The returned order is the order in which lines appear as the selected count grows, since
     * LinesContainer attaches them by array index.
     */
    public abstract Line[] create(LinesContainer linesContainer, float offset);
}
