/*
 * A touchable image that shows texture2 while pressed and texture1 otherwise, going back to
 * texture1 on release or cancel.
 */
package com.talbevan.piratesfight.client.gui;

public class TouchableImage2 extends TouchableImage {
    protected Atlas.Item texture1;
    protected Atlas.Item texture2;
    /**
     * Holds the last value passed to useFiltering and starts false. It is applied again after
     * every texture swap so that swaps keep the same filtering.
     */
    protected boolean filtered;

    //Конструктор с обычной и нажатой текстурами
    public TouchableImage2(Atlas.Item texture1, Atlas.Item texture2, float left, float top, float width, float height,
                           boolean pickable, int layer, BasePoint basePoint) {
        super(texture1, left, top, width, height, pickable, layer, basePoint);
        this.texture1 = texture1;
        this.texture2 = texture2;
    }

    @Override
    public boolean onCancel(PointerInfo pointerInfo) {
        setTexture(texture1);
        useFiltering(filtered);
        return super.onCancel(pointerInfo);
    }

    @Override
    public boolean onPress(PointerInfo pointerInfo) {
        setTexture(texture2);
        useFiltering(filtered);
        return super.onPress(pointerInfo);
    }

    @Override
    public boolean onUp(PointerInfo pointerInfo) {
        setTexture(texture1);
        useFiltering(filtered);
        return super.onUp(pointerInfo);
    }

    public void setTextures(Atlas.Item texture1, Atlas.Item texture2) {
        this.texture1 = texture1;
        this.texture2 = texture2;
        // The new normal texture is shown at once, even if the image is currently held down.
        setTexture(texture1);
        useFiltering(filtered);
    }

    @Override
    public void useFiltering(boolean enable) {
        super.useFiltering(enable);
        // The flag is stored after the call, so it matches the last request even when the swap
        // methods themselves make the call.
        filtered = enable;
    }
}
