/*
 * Base class for slot panels that lay themselves out from a PanelConfig. initialize copies the
 * config's Measure box into this rect's size and position and sets mode 1. It then applies the
 * optional background texture and texture coordinates. Subclasses extend initialize and keep the
 * owning SlotScreen.
 */
package com.talbevan.casinosdk.activity.slot.rects;

import com.talbevan.casinosdk.activity.games.component.GameRect2d;
import com.talbevan.casinosdk.activity.screen.SlotScreen;

public abstract class AbstractSlotControlPanel extends GameRect2d {

    protected SlotScreen slotScreen;
    protected PanelConfig panelConfig;

    public AbstractSlotControlPanel(SlotScreen slotScreen, PanelConfig panelConfig) {
        this.slotScreen = slotScreen;
        this.panelConfig = panelConfig;
    }

    public PanelConfig getPanelConfig() {
        return panelConfig;
    }

    /**
     * Height is top minus bottom, so y grows upward, and the (0, 0) base point anchors the
     * bottom-left corner. Left 10, top 50, right 110, bottom 20 gives a 100 by 30 rect placed at
     * (10, 20).
     */
    protected void measure(float left, float top, float right, float bottom, float positionZ) {
        setWidth(right - left);
        setHeight(top - bottom);
        setBasePoint(0, 0);
        setPosition(left, bottom, positionZ);
    }

    protected void initializeBackground() {
        if (panelConfig.getBackgroundTexture() != null) {
            setTexture(panelConfig.getBackgroundTexture());
        }
        // Texture and coordinates are applied independently, so a config may carry either one. The
        // array is read as four values in setTextureCoords order.
        float[] backgroundTextureCoords = panelConfig.getBackgroundTextureCoords();
        if (backgroundTextureCoords != null) {
            setTextureCoords(backgroundTextureCoords[0], backgroundTextureCoords[1], backgroundTextureCoords[2], backgroundTextureCoords[3]);
        }
    }


    public void initialize() {
        // The config's Measure must be set; a null measure fails here.
        measure(panelConfig.getMeasure().getLeft(),
                panelConfig.getMeasure().getTop(),
                panelConfig.getMeasure().getRight(),
                panelConfig.getMeasure().getBottom(),
                panelConfig.getMeasure().getPositionZ());
        setMode(1);
        initializeBackground();
    }

}
