/*
 * Lays out a small HTML-like markup as stacked lines of text and images. setHtmlText stores the
 * markup and size and calls init. init clears the children, normalises whitespace and splits the
 * markup on <br>, building one Line per piece. parseLine pulls out img tags with a png or jpg src,
 * and parseTagB splits the rest into regular and bold runs. init then stacks the lines top-down,
 * centred vertically on the origin, and sets the container height. Markup other than these tags
 * passes through as plain text.
 */
package com.talbevan.piratesfight.client.gui;

import java.util.ArrayList;
import java.util.List;

public class HtmlContainer extends Container {
    /**
     * The vertical gap added after every line, in both the total height and the stacking.
     */
    public static final float VERTICAL_PADDING = 0.05f;
    protected List<Line> lines = new ArrayList<Line>();
    protected String htmlText;
    protected float textSize;
    protected String font;
    protected Color textColor;
    protected float separatorWidth;

    public HtmlContainer(String htmlText, String font, float textSize, float x, float y, Color textColor, boolean right) {
        this(htmlText, font, textSize, x, y, textColor, right, 0);
    }

    public HtmlContainer(String htmlText, String font, float textSize, float x, float y, Color textColor, boolean right, float separatorWidth) {
        super(x, y, 0, 0, right, 1, BasePoint.CENTER);

        this.htmlText = htmlText;
        this.textSize = textSize;
        this.font = font;
        this.textColor = textColor;
        this.separatorWidth = separatorWidth;
    }

    /**
     * Chooses the image height from substrings of the source name. For example, with textSize 0.05
     * a firstwin_icon image is 0.15 tall and any other image is 0.05.
     */
    private float getImageHeight(String src) {
        if (src == null) {
            return textSize;
        }

        if (src.contains("logo_congratulations_text")) {
            return textSize * 1.7f;
        } else if (src.contains("firstwin_icon")) {
            return textSize * 3;
        }

        return textSize;
    }

    private void parseHtml() {
        lines.clear();
        // Collapses whitespace and strips spaces next to =, <, > and /, so the exact patterns
        // "<br>", "<b>" and "src=" match. For example, "< br >" becomes "<br>". A space before a
        // tag is also removed, so "Hello <b>x" becomes "Hello<b>x".
        htmlText = htmlText.replaceAll("\\s+", " ");
        htmlText = htmlText.replaceAll("= ", "=");
        htmlText = htmlText.replaceAll(" =", "=");
        htmlText = htmlText.replaceAll("< ", "<");
        htmlText = htmlText.replaceAll(" <", "<");
        htmlText = htmlText.replaceAll(" >", ">");
        htmlText = htmlText.replaceAll("> ", ">");
        htmlText = htmlText.replaceAll(" /", "/");
        // String.split drops trailing empty pieces, so a trailing <br> adds no empty line.
        String[] lineStrings = htmlText.split("<br>");

        for (String sLine : lineStrings) {
            final Line line = new Line(0, 0, textSize);
            parseLine(line, sLine);
            add(line);
            lines.add(line);
        }
    }

    /**
     * Each loop step emits the text before <b> in the regular font and the text inside it in
     * b_arial.ttf, then deletes everything through </b>. It stops when either marker is missing
     * and emits any remainder as regular text. Wrapping width is 90% of the parent's width, so a
     * parent is needed whenever text is present.
     */
    private void parseTagB(Line line, StringBuilder s) {
        boolean allParsed = false;
        while (!allParsed) {
            int beginIndex = s.indexOf("<b>");
            int endIndex = s.indexOf("</b>");

            if (beginIndex == -1 || endIndex == -1) {
                allParsed = true;
                break;
            }

            if (beginIndex > 0) {
                Text text = new Text(0, 0, s.substring(0, beginIndex), font, textSize, textColor, true,
                        0, BasePoint.LEFT_CENTER);
                text.setStrokeWidth(0f);
                text.setMaxLineWidth(getParent().getWidth() * 0.9f);
                text.setLineAlign(0.5f);
                line.add(text);
            }

            int start = beginIndex + "<b>".length();
            // An empty "<b></b>" adds nothing.
            if (start < endIndex) {
                Text text = new Text(0, 0, s.substring(beginIndex + "<b>".length(), endIndex), "b_arial.ttf", textSize,
                        textColor, true, 0, BasePoint.LEFT_CENTER);
                text.setStrokeWidth(0f);
                text.setMaxLineWidth(getParent().getWidth() * 0.9f);
                text.setLineAlign(0.5f);
                line.add(text);
            }
            s.delete(0, endIndex + "</b>".length());
        }

        if (s.length() != 0){
            Text text = new Text(0, 0, s.toString(), font, textSize, textColor, true, 0, BasePoint.LEFT_CENTER);
            text.setStrokeWidth(0f);
            text.setMaxLineWidth(getParent().getWidth() * 0.9f);
            text.setLineAlign(0.5f);
            line.add(text);
        }
    }

    protected void init() {
        this.removeAll();
        parseHtml();
        float maxWidth = 0;
        float height = 0;

        for (Line line : lines) {
            height += line.getLineHeight() + VERTICAL_PADDING;
        }
        float currHeight = height / 2f;

        for (Line line : lines) {
            float width = line.getWidth();
            if (width > maxWidth) {
                maxWidth = width;
            }
            line.setTop(currHeight);
            currHeight -= line.getHeight() + VERTICAL_PADDING;
        }

        setHeight(height);
    }

    /**
     * Uses the first "src=", the earlier of the first ".png" and ".jpg", and the first "<img"; if
     * any of them is missing, the rest is treated as text. Text before the img tag goes to
     * parseTagB.
     */
    protected void parseLine(Line line, String sLine) {
        StringBuilder s = new StringBuilder(sLine);
        boolean allParsed = false;
        while (!allParsed) {
            int beginIndex = s.indexOf("src=");
            int endIndex = s.indexOf(".png");
            int endIndexJpg = s.indexOf(".jpg");
            if (endIndexJpg != -1 && (endIndex == -1 || endIndexJpg < endIndex))
                endIndex = endIndexJpg;
            int begin = s.indexOf("<img");

            if (beginIndex == -1 || endIndex == -1 || begin == -1) {
                allParsed = true;
                break;
            }

            if (begin > 0) {
                final StringBuilder substring = new StringBuilder(s.substring(0, begin));
                parseTagB(line, substring);
            }

            if (beginIndex < endIndex) {
                if (endIndex + 4 <= s.length()) {
                    // Skips src=" including its quote and keeps the extension. For example,
                    // src="a.png" yields "a.png".
                    final String src = s.substring(beginIndex + "src=\"".length(), endIndex + ".png".length());
                    if (src != null && src.contains("line_separator")) {
                        line.add(new Image(Atlas2.line_separator, 0, 0, separatorWidth, 0.05f,
                                true, 1, BasePoint.LEFT_CENTER));
                    } else {
                        // Other images come from the atlas, and their width is aspect times
                        // height, so they keep their proportions.
                        final Atlas.Item icon = Atlas.getIcon(src);
                        final float imageHeight = getImageHeight(src);
                        final Image image = new Image(icon, 0, 0, icon.aspect * imageHeight,
                                imageHeight, true, 0, BasePoint.LEFT_CENTER);
                        image.useFiltering(true);
                        line.add(image);
                    }
                }
            }
            // Deletes through the extension plus seven characters, so after normalisation
            // ".png\"/>" is consumed. A jpg uses the same count.
            s.delete(0, endIndex + ".png\"/>".length());
        }

        // Any text after the last image becomes regular and bold runs.
        if (s.length() != 0){
            parseTagB(line, s);
        }
    }

    /**
     * Every call rebuilds all children from the new markup.
     */
    public void setHtmlText(String htmlText, float textSize) {
        this.textSize = textSize;
        this.htmlText = htmlText;
        init();
    }
}
