/*
 * Lays out an icon image with a text label to its right inside one touchable container, so the
 * pair can be placed as a unit. The container's width follows the text width plus the icon size
 * and is recomputed when the text changes. The text is kept one layer above the icon.
 */
package com.talbevan.piratesfight.client.gui;

public class IconTextInfoComponent extends TouchableContainer {

    protected Text text;
    protected Image icon;
    protected float iconSize;

    public IconTextInfoComponent(Atlas.Item iconItem, String text1, float x, float y, float textSize,
                                 float iconSize, float textMargin, BasePoint basePoint, BasePoint textPoint) {
        // Width starts at zero and is set below, once the text exists and its width can be
        // measured.
        super(x, y, 0, iconSize, true, 0, basePoint);
        this.iconSize = iconSize;
        icon = new Image(iconItem, 0, 0, iconSize, iconSize, true, 0, basePoint);
        icon.useFiltering(true);
        // The text starts after the icon plus the margin, but the width set below adds only the
        // icon size, not the margin.
        text = new Text(iconSize + textMargin, 0, text1, "arial.ttf", textSize, Color.WHITE, true, 0, textPoint);
        setWidth(text.getWidth() + iconSize);
        add(icon);
        text.setLayer(icon.getLayer() + 1);
        add(text);
    }

    public void setActive(boolean active) {
        // A fresh white instance is tinted so the shared white constant is left untouched;
        // inactive means a third of full opacity, alpha 0.33.
        Color color = new Color(Color.WHITE);
        color.setA(active ? 1 : 0.33f);
        icon.setColor(color);
        text.setColor(color);
    }

    public void setText(String txt) {
        text.setText(txt);
        setWidth(text.getWidth() + iconSize);
        text.setLayer(icon.layer + 1);
    }

    public void setTextColor(Color color) {
        text.setColor(color);
    }

    public IconTextInfoComponent(Atlas.Item iconAtlas, String text, float x, float y,
                                 float textSize, float iconSize) {
        this(iconAtlas, text, x, y, textSize, iconSize, 0, BasePoint.LEFT_CENTER, BasePoint.LEFT_CENTER);
    }

    public IconTextInfoComponent(String iconPath, String text1, float x, float y,
                                 float textSize, float iconSize) {
        super(x, y, 0, iconSize, true, 0, BasePoint.LEFT_CENTER);
        icon = new Image(iconPath, 0, 0, iconSize, iconSize, true, 0, BasePoint.LEFT_CENTER);
        icon.useFiltering(true);
        // The gap between icon and text here is a third of the text size; for example, text size
        // 0.09 gives a 0.03 gap.
        text = new Text(textSize / 3 + iconSize, 0, text1, "arial.ttf", textSize, Color.WHITE, true, 0,
                BasePoint.LEFT_CENTER);
        setWidth(text.getWidth() + iconSize);
        add(icon);
        add(text);
    }

    public IconTextInfoComponent(Atlas.Item iconItem, String text, boolean bold,
                                 float x, float y, float textSize, float iconSize) {
        this(iconItem, text, x, y, textSize, iconSize);
        if (bold) {
            // Only the font changes after construction; the width was measured with the regular
            // font.
            this.text.setFont("b_arial.ttf");
        }
    }
}
