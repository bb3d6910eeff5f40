/*
 * A pressable tab with a background texture, an icon at the left, a label and an optional pulsing
 * highlight overlay. Pressing shows the selected texture, and releasing restores the main texture
 * and calls the onClick hook. setSelected picks either texture directly. beam shows or hides the
 * overlay, and update, called with a time step, advances the overlay's pulse while it is visible.
 */
package com.talbevan.piratesfight.client.gui;

public class TabComponent extends TouchableContainer {
    private static final float PADDING = 0.05f;

    protected Text text;
    protected Image icon;
    protected Image beamImage;
    protected float beamStage;

    protected Atlas.Item mainTexture;
    protected Atlas.Item selTexture;
    protected Color beamColor = new Color(0, 0, 0, 0); //используется для плавного включения и выключения обводки

    public void update(float modifier) {
        if (beamImage.isVisible()) {
            // The phase grows by modifier × 0.009, and alpha = sin(phase)·0.5 − 0.5 swings between
            // −1 and 0. For example, phase 0 gives −0.5 and phase π/2 gives 0.
            beamStage += modifier * 0.18f * 0.05f;
            beamColor.setA((float) Math.sin(beamStage) * 0.5f - 0.5f);
            beamImage.setColorAdd(beamColor);
        }
    }

    public void beam(boolean beam) {
        if (!beamImage.isVisible() && beam) {
            // The phase restarts only when the overlay goes from hidden to shown, so repeated
            // beam(true) calls do not reset a running pulse.
            beamStage = 0; //включили нулевую фазу
        }
        beamImage.setVisible(beam);
    }

    @Override
    public boolean onPress(PointerInfo pointerInfo) {
        setTexture(selTexture);
        return true;
    }

    public void onClick() {

    }

    @Override
    public boolean onUp(PointerInfo pointerInfo) {
        setTexture(mainTexture);
        onClick();
        return true;
    }

    public void setSelected(boolean selected) {
        setTexture(selected ? selTexture : mainTexture);
    }

    public void setTextSize(float size) {
        text.setSize(size);
    }

    //Конструктор с текстурами Atlas.Item
    public TabComponent(Atlas.Item mainTexture, Atlas.Item selTexture,
                        Atlas.Item iconTexture, String label, float left, float top, float width,
                        float height, boolean pickable, int layer, BasePoint basePoint) {
        super(mainTexture, left, top, width, height, pickable, layer, basePoint);

        float centerY = (height / 2f);

        float iconSize = 0.23f;

        icon = new Image(iconTexture, PADDING, centerY, iconTexture.aspect * iconSize, iconSize, true, 0,
                BasePoint.LEFT_CENTER);
        icon.useFiltering(true);

        // The label is centered in the space right of the icon. With width 1 and an iconTexture
        // aspect of 2, the icon is 0.46 wide, so x = (0.46 + 1 + 0.05) / 2 = 0.755 and lines wrap
        // at 1 − 0.46 − 0.05 = 0.49.
        text = new Text((icon.getWidth() + width + PADDING) / 2f, centerY, label, "b_arial.ttf",
                0.08f, Color.WHITE, true, 0, BasePoint.CENTER);
        text.setStrokeWidth(0f);
        text.setLineAlign(0.5f);
        text.setMaxLineWidth(width - icon.getWidth() - PADDING);

        add(text);
        add(icon);

        this.mainTexture = mainTexture;
        this.selTexture = selTexture;

        beamImage = new Image(selTexture, 0, 0, getWidth(), getHeight(), true, 100, basePoint);
        beamImage.setVisible(false);
        add(beamImage);
    }

    //Конструктор с текстурами строками
    public TabComponent(String mainTexture, String selTexture, String iconTexture, String label, float left, float top,
                        float width, float height, boolean pickable, int layer, BasePoint basePoint) {
        super(mainTexture, left, top, width, height, pickable, layer, basePoint);
        // Plain files: press, release and setSelected show the whole picture.
        this.mainTexture = new Atlas.Item(mainTexture, 0, 0, 1, 1);
        this.selTexture = new Atlas.Item(selTexture, 0, 0, 1, 1);

        float centerY = (height / 2f);
        // Here the label is anchored by its right edge to the tab's right side and may use all the
        // width not taken by the fixed 0.2-wide icon.
        text = new Text(width, centerY, label, "b_arial.ttf",
                0.08f, Color.WHITE, true, 0, BasePoint.RIGHT_CENTER);
        text.setStrokeWidth(0f);
        text.setLineAlign(0.5f);
        icon = new Image(iconTexture, PADDING, centerY, 0.2f, 0.2f, true, 0,
                BasePoint.LEFT_CENTER);

        text.setMaxLineWidth(width - icon.getWidth());

        add(text);
        add(icon);

        beamImage = new Image(mainTexture, 0, 0, getWidth(), getHeight(), true, 100, basePoint);
        beamImage.setVisible(false);
        add(beamImage);
    }
}
