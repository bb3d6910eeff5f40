/*
 * Builds a nine-slice frame: one texture is cut at four configured fractions into a 3 by 3 grid,
 * and each piece becomes a child rectangle. The corners keep fixed border sizes while the edges
 * and center stretch to fill the panel. The constructor only stores the config, so initialize must
 * be called afterwards. It optionally sizes the panel through the config's Measure, reads the
 * panel size, then appends the nine children row by row from the top left, all using the config's
 * texture.
 */
package com.talbevan.casinosdk.activity.slot.rects.components.frame;

import com.rensabex.core.Rect2d;
import com.talbevan.casinosdk.activity.slot.rects.Measure;

public class FramePanel extends Rect2d {
    private FramePanelConfig config;

    public FramePanel(FramePanelConfig config) {
        this.config = config;
        setMode(1);
    }
    /**
     * Each call appends nine more children. Width and height are read after the Measure has run,
     * so without a Measure the panel's size must already be set.
     */
    public void initialize() {
        Measure measure = config.getMeasure();
        if(measure != null) {
            measure.measure(this);
        }

        float width = getWidth();
        float height = getHeight();
        // Both scale factors stay 1, so border thicknesses are used exactly as configured, in
        // panel units.
        float coefWidth = 1;
        float coefHeight = 1;


        // The config's right and bottom texture values are insets from the far edge and become
        // coordinates below as 1 minus the inset, so a right of 0.2 splits the texture at u 0.8.
        float leftD = config.getLeftD() * coefWidth;
        float topD = config.getTopD() * coefHeight;
        float rightD = config.getRightD() * coefWidth;
        float bottomD = config.getBottomD() * coefHeight;

        //left
        float left = config.getLeft();
        //top
        float top = config.getTop();
        //right
        float right = 1-config.getRight();
        //bottom
        float bottom = 1-config.getBottom();

        // Stretchable middle size. Example: a 100 by 50 panel with borders 10, 5, 10, 5 (left,
        // top, right, bottom) gives a center of 80 by 40, and rows sit at y 45, 5 and 0. Panel y
        // grows upward from the bottom edge while texture v grows downward from the top.
        float centerWidth = width -leftD - rightD;
        float centerHeight = height -topD - bottomD;


        /*
            1    2   3
            4    5   6
            7    8   9
         */

        //top left
        addChild(createRect(0, 0, left, top,
                0, height-topD,
                leftD, topD,
                width,height));

        //top center
        addChild(createRect(left, 0, right, top,
                leftD, height-topD,
                centerWidth, topD,
                width,height));

        //top right
        addChild(createRect(right, 0, 1, top,
                width-rightD,height-topD,
                rightD, topD,
                width,height));


        //center left
        addChild(createRect(0, top, left, bottom,
                0, height-topD-centerHeight,
                leftD, centerHeight,
                width,height));

        //center center
        addChild(createRect(left, top, right, bottom,
                leftD, height-topD-centerHeight,
                centerWidth, centerHeight,
                width,height));

        //center right
        addChild(createRect(right, top, 1, bottom,
                width-rightD, height-topD-centerHeight,
                rightD, centerHeight,
                width,height));

        //bottom left
        addChild(createRect(0, bottom, left, 1,
                0,0,
                leftD,bottomD,
                width,height));

        //bottom center
        addChild(createRect(left, bottom, right, 1,
                leftD,0,
                centerWidth, bottomD,
                width,height));

        //bottom right
        addChild(createRect(right, bottom, 1, 1,
                width - rightD,0,
                rightD, bottomD,
                width, height));
    }
    /**
     * The coef* arguments are texture coordinates in 0..1. The position and size arguments are in
     * panel units. Without a Measure, as initialize allows, the children get a z position of
     * 0.
     */
    private Rect2d createRect(float coefX1, float coefY1,
                              float coefX2, float coefY2,
                              float positionX, float positionY,
                              float width, float height,
                              float frameWidth, float frameHeight) {
        Measure measure = config.getMeasure();
        float positionZ = measure != null ? measure.getPositionZ() : 0;
        Rect2d rect2d = new Rect2d();
        rect2d.setMode(1);
        rect2d.setPosition(positionX, positionY, positionZ);
        rect2d.setSize(width, height);
        rect2d.setTextureCoords(coefX1, coefY1, coefX2, coefY2);
        rect2d.setTexture(config.getTextureSrc());
        return rect2d;
    }
}
