/*
 * Touchable check box made of a border image and a check image on the next layer. Each press flips
 * the state and shows or hides the check image. It then calls onChange, which subclasses override
 * to react.
 */
package com.talbevan.piratesfight.client.gui;

public class CheckBox2d extends TouchableContainer {

    private Image border;
    private Image check;

    /**
     * Starts false, so the check image is hidden at construction.
     */
    protected boolean checked;

    public CheckBox2d(float left, float top, float width, float height, boolean clipped, int layer, BasePoint basePoint, String borderPath, String checkPath) {
        super(left, top, width, height, clipped, layer, basePoint);

        border = new Image(borderPath, 0, 0, width, height, true, 0, BasePoint.CENTER);
        check = new Image(checkPath, 0, 0, width, height, true, 1, BasePoint.CENTER);
        check.setVisible(checked);

        add(border);
        add(check);
    }

    public CheckBox2d(float left, float top, float width, float height, boolean clipped, int layer, BasePoint basePoint, Atlas.Item borderPath, Atlas.Item checkPath) {
        super(left, top, width, height, clipped, layer, basePoint);

        // Unlike the path constructor, this one places both images at the box's own base point
        // rather than at the centre.
        border = new Image(borderPath, 0, 0, width, height, true, 0, basePoint);
        check = new Image(checkPath, 0, 0, width, height, true, 1, basePoint);
        check.setVisible(checked);

        add(border);
        add(check);
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public boolean onPress(PointerInfo pointerInfo) {
        // Never calls the superclass onPress and always returns true.
        setChecked(!checked);
        return true;
    }

    /**
     * Sets the checked state
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        check.setVisible(checked);
        // Runs even when the new value equals the old one.
        onChange();
    }

    /**
     * Is invoked when status is changed
     */
    public void onChange() {

    }


}
