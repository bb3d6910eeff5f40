/*
 * Draws a vertical distance scale for aiming: six tick marks with distance labels sit in a
 * container that slides as the stage changes. The tick for the current distance rests on the
 * widget's centre line. setStage moves along the scale in relative steps, setZoom stretches the
 * tick spacing, and getDistance reads back the distance for the current stage.
 */
package com.talbevan.ge.shoot;

import com.rensabex.core.FlatObject;
import com.rensabex.core.Rect2d;
import com.rensabex.glfont.TextObject;
import com.rensabex.glsettings.GLSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Class create linear spirit level for show distance for shells to target point
 *
 */
public class DistanceLocatorEffect extends Rect2d {

    static final int NUM_LINES = 5;

    float maxDistance = 0;
    List<Rect2d> horLines = new ArrayList<Rect2d>();
    List<TextObject> text = new ArrayList<TextObject>();
    private float currentStage = 0;

    private float currentZoom = 1.0f;

    /**
     * Construct object with maximum distance for shells
     * @param distance maximum distance
     */
    public DistanceLocatorEffect(float distance) {
        // Field initializers run before this body, so container already exists when generateLines
        // adds to it, even though it is declared below.
        maxDistance = distance;
        transformByParent(false);
        generateLines();
    }

    /*
    Generating static part  linear angle level indicator
     */
    private FlatObject container = new FlatObject();

    private void generateLines() {
        addChild(container);
        setSize(GLSettings.getGLWidth() * 2, GLSettings.getGLHeight());
        setBasePoint(0.5f,0.5f);
        setClipMode(1);
        setMode(1);
        setRenderable(true);

        // The inclusive bound yields NUM_LINES + 1 ticks at y = i / NUM_LINES, from 0 to 1. With
        // maxDistance 1000 their labels read 1000, 800, 600, 400, 200 and 0, so y 0 carries the
        // full distance.
        for (int i = 0; i <= NUM_LINES; i++) {
            Rect2d singleLinePart = new Rect2d();
            singleLinePart.transformByParent(true);
            singleLinePart.setTexture("battle/progress_green.png");
            singleLinePart.setSize(0.1f, 0.03f);
            singleLinePart.setPosition(GLSettings.getGLWidth() / 4f, -(-i / (float) NUM_LINES), 0);
            singleLinePart.setBasePoint(0.5f,0.5f);
            singleLinePart.setMode(1);
            singleLinePart.setRenderable(true);
            horLines.add(singleLinePart);
            container.addChild(singleLinePart);

            /*
            Create part scale text
             */
            TextObject singleSimbolText = new TextObject();
            singleSimbolText.setFont("comic.ttf");
            singleSimbolText.setColor(1f, 1f, 1f, 1f);
            singleSimbolText.setMode(1);
            singleSimbolText.setPickable(false);
            singleSimbolText.transformByParent(true);
            singleSimbolText.setPosition(0.2f, -0f, 0);
            singleSimbolText.setSize(0.08f);
            singleSimbolText.setBasePoint(0.5f,0.5f);
            singleSimbolText.setRenderable(true);
            singleSimbolText.setText(Integer.toString((int) ((maxDistance/NUM_LINES) * (NUM_LINES - i))));
            singleLinePart.addChild(singleSimbolText);
        }
    }

    /**
     * Get current distance for target
     * @return distance
     */
    public float getDistance() {
        // Stage 0 gives maxDistance and stage 1 gives 0; stage 0.25 with maxDistance 1000 gives
        // 750.
        return (1-currentStage)*maxDistance;
    }


    /**
     * Set current distance for shells to point
     * @param stage distance step
     */
    public void setStage(float stage) {
        // The argument is added, not assigned, so callers pass a step, and setStage(0) only
        // reapplies the container offset.
        currentStage += stage;
        if (currentStage < 0) {
            currentStage = 0;
        }
        if (currentStage > 1) {
            currentStage = 1;
        }
        // Tick i lies at zoom * i / NUM_LINES inside the container, so shifting down by stage *
        // zoom brings the tick whose i / NUM_LINES equals the stage onto y 0, and that tick's
        // label equals getDistance.
        container.setPositionY(- (currentStage * currentZoom));
    }

    public void setZoom(float zoom) {
        currentZoom = zoom;
        for (int i = 0; i < horLines.size(); i++) {
           horLines.get(i).setPosition(GLSettings.getGLWidth() / 4f, -(-currentZoom*i / (float) (NUM_LINES)), 0);
        }
        setStage(0);
    }
}
