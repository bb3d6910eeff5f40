/*
 * Sight with zoom and fire buttons, whose onUp calls the abstract onZoom and onFire before the
 * normal release handling. The border and sight images are stored in the fields inherited from
 * Sight. An extra touch area below the container is also tied to the fire button.
 */
package com.talbevan.piratesfight.client.gui;

public abstract class SightWarships extends Sight {

    protected TouchableImage2 zoomImage;
    protected TouchableImage2 fireImage;

    public SightWarships(float x, float y, float width, float height, boolean pickabe, int priority, BasePoint basePoint) {
        super(x, y, width, height, pickabe, priority, basePoint);

        add(sightBorderIco = new Image("battle/sight_border_new.png", 0, 0, 0.8f, 0.8f, true, 0, BasePoint.CENTER));
        add(sightIco = new Image("battle/sight_new.png", 0, 0, UiConst.SIGHT_WIDTH, UiConst.SIGHT_HEIGHT, true, 2, BasePoint.CENTER));
        zoomImage = new TouchableImage2(Atlas.battle_zoom_button, Atlas.battle_zoom_button_selected, 0.0015625f, -0.30156252f, 0.50312f, 0.28436002f, true, 1, BasePoint.CENTER) {
            @Override
            public boolean onUp(PointerInfo p) {
                // Zoom happens on release, before the button's own release handling.
                onZoom();
                return super.onUp(p);
            }
        };
        fireImage = new TouchableImage2(Atlas.battle_fire_button, Atlas.battle_fire_button_selected, 0.0015625f, 0.2875f, 0.5156f, 0.275f, true, 1, BasePoint.CENTER) {
            @Override
            public boolean onUp(PointerInfo p) {
                onFire();
                return super.onUp(p);
            }
        };

        add(zoomImage);
        add(fireImage);
        // Extra touch region given the fire button. It starts at the container's left edge, at
        // half the height plus 0.133 down, and is 0.8 wide and about 0.267 tall.
        ExtendedTouchContainer ext = new ExtendedTouchContainer(fireImage, -width / 2, height / 2 + 0.13333334f, 0.8F, 0.26666668f,
                true, 1, BasePoint.LEFT_TOP);
        add(ext);
    }

    public abstract void onZoom();

    public abstract void onFire();
}
