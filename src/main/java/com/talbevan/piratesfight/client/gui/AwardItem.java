/*
 * Icon-and-text item that can place a small level image beside the icon and moves the text
 * relative to the icon.
 */
package com.talbevan.piratesfight.client.gui;

public class AwardItem extends IconTextInfoComponent {

    protected Image level;

    public AwardItem(String path, Atlas.Item levelItem, String label, float itemWidth, float width, float height, float fontSize) {
        super(path, label, itemWidth, width, height, fontSize);

        if (levelItem != null) {
            // The level image is a third of the font size tall, so font 0.09 gives 0.03, and its
            // width follows the item's aspect. It sits one layer past the icon.
            float levelHeight = fontSize / 3;

            level = new Image(levelItem, 0, this.height / 2 - levelHeight / 2, levelItem.aspect * levelHeight, levelHeight, true, 0, BasePoint.LEFT_CENTER);
            level.useFiltering(true);
            level.setLayer(icon.getLayer() + 1);

            add(level);
        }

        // Text is moved whether or not a level image was added.
        text.setLeft(icon.getWidth() / 2);
        text.setTop(height / 2 + -icon.getHeight() / 2);
        text.setFont("b_arial.ttf");
        text.setLayer(10);
    }
}
