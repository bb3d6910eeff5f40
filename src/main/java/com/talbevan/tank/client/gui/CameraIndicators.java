/*
 * Gunsight overlay with a target ring, four alternative center pointers (one shown at a time), a
 * lamp that is hidden at first, a shell-count row, a distance label and any CameraIndicatorPoint
 * children. add and remove keep the points list in step with those children. update runs once per
 * frame with dt and turns a point into an edge arrow when its projected position falls outside 80%
 * of the GL width or height or lies behind the camera. For GLARE_BLINK_TIME ms after glare() it
 * also pulses the lamp. setAlpha fades the sight by rewriting one shared Color several times.
 */
package com.talbevan.tank.client.gui;

import android.os.SystemClock;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.piratesfight.client.Activity3D;
import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Component;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.Image;
import com.talbevan.piratesfight.client.gui.Text;
import com.talbevan.piratesfight.client.gui.align.Aligner;
import com.talbevan.piratesfight.client.gui.align.AligningContainer;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.physics.Geom;

import java.util.ArrayList;
import java.util.List;

public class CameraIndicators extends Container {

    /**
     * Rate at which beamStage grows per unit of dt while the lamp is pulsing.
     */
    private static final float BEAM_PEED_FACTOR = 0.008f;
    /**
     * Milliseconds after glare() during which the lamp shows, measured with
     * SystemClock.elapsedRealtime.
     */
    public static final long GLARE_BLINK_TIME = 6083;

    protected List<CameraIndicatorPoint> points = new ArrayList<CameraIndicatorPoint>();
    protected Vector3d tmpVec = new Vector3d();
    protected Activity3D activity;

    protected Color beamColor = new Color(0, 0, 0, 0);
    protected Image[] centerSights = new Image[4];
    protected Image backSight;
    protected Image light;

    protected Container shotCountCnt;
    protected Text shotCountText;
    protected Text xText;

    protected Image shell;
    protected Text armorText;
    protected Text distanceText;

    protected Color transparentColor = new Color(1, 1, 1, 1);
    protected float beamStage;
    /**
     * volatile, so a value written by glare() on one thread is visible to update() on another; 0
     * means glare has never run.
     */
    protected volatile long glareStart;

    /**
     * Phase for the arrow slide, advanced by dt * 0.009 per update.
     */
    float time;

    public CameraIndicators(Activity3D activity) {
        super(0, 0, 0);

        float sightSize = 0.8f;
        add(backSight = new Image(Atlas.target_ring, 0, 0, sightSize * Atlas.target_ring.aspect, sightSize, true, 0, BasePoint.CENTER));

        float lightSize = 0.2f;
        // Lamp sits up and to the left of the center and stays hidden until glare() starts a blink
        // window.
        light = new Image(Atlas.battle_sight_lamp, -lightSize  * 2, lightSize * 2, lightSize, lightSize, true, 0, BasePoint.CENTER);
        light.setVisible(false);
        add(light);

        centerSights[0] = new Image(Atlas.battle_sight_pointer_1, 0, 0, 0.1f, 0.1f, true, 0, BasePoint.TOP_CENTER);
        add(centerSights[0]);
        centerSights[1] = new Image(Atlas.battle_sight_pointer_2, 0, 0, 0.1f, 0.1f, true, 0, BasePoint.TOP_CENTER);
        add(centerSights[1]);
        centerSights[2] = new Image(Atlas.battle_sight_pointer_3, 0, 0, 0.1f, 0.1f, true, 0, BasePoint.TOP_CENTER);
        add(centerSights[2]);
        centerSights[3] = new Image(Atlas.battle_sight_pointer_4, 0, 0, 0.1f, 0.1f, true, 0, BasePoint.TOP_CENTER);
        add(centerSights[3]);

        // Style 0 shows only the first pointer and hides the other three.
        setCursorStyle(0);

        final BasePoint basePoint = BasePoint.LEFT_DOWN;
        shotCountCnt = new AligningContainer(0.3f, 0.25f, 0.2f, 0.1f, true, 3, basePoint, Aligner.HOR_LEFT);

        shotCountText = new Text(0, 0.01f, "", "arial.ttf", 0.08f, new Color(207, 200, 200), true, 0, basePoint);
        shotCountText.getStyle().getPadding().setLeft(0.01f);
        shell = new Image(Atlas.info_whizzbang_icon, 0, 0, 0.11f, 0.1f, true, 0, basePoint);
        shell.setColor(new Color(1, 1, 1, 0.6f));
        shotCountCnt.add(shell);
        shotCountCnt.add(xText = new Text(0, 0.015f, "x", "arial.ttf", 0.08f, new Color(1, 1, 1, 0.7f), true, 0, basePoint));
        shotCountCnt.add(shotCountText);
        add(shotCountCnt);

        distanceText = new Text(0.3f, -0.3f, "", "arial.ttf", 0.08f, new Color(207, 200, 0, 0.7f * 255), true, 3, basePoint);
        add(distanceText);

        // activity is assigned last; update reads it to project the points.
        this.activity = activity;
    }

    @Override
    public void add(Component component) {
        // The base container gets the component first; only CameraIndicatorPoint instances are
        // also tracked for per-frame placement.
        super.add(component);
        if (component instanceof CameraIndicatorPoint)
            points.add((CameraIndicatorPoint) component);
    }

    public Container getShotCountCnt() {
        return shotCountCnt;
    }

    public Text getShotCountText() {
        return shotCountText;
    }

    public void glare() {
        glareStart = SystemClock.elapsedRealtime();
        // Resetting beamStage restarts the pulse from the same phase on every glare.
        beamStage = 0;
    }

    @Override
    public void remove(Component component) {
        super.remove(component);
        if (component instanceof CameraIndicatorPoint)
            points.remove(component);
    }

    public void setAlpha(float a) {
        transparentColor.set(1, 1, 1, a);
        backSight.setColor(transparentColor);
        shell.setColor(transparentColor);
        for (int i = 0; i < centerSights.length; i++)
            centerSights[i].setColor(transparentColor);

        // Text fills use 70% of the sight's alpha, so a = 1 gives 0.7.
        transparentColor.set(1, 1, 1, a * 0.7f);
        distanceText.setColor(transparentColor);
        shotCountText.setColor(transparentColor);
        xText.setColor(transparentColor);

        // Strokes use black at the full alpha a.
        transparentColor.set(0, 0, 0, a);
        distanceText.setStrokeColor(transparentColor);
        shotCountText.setStrokeColor(transparentColor);
        xText.setStrokeColor(transparentColor);
    }

    public void setArmor(int side, float value) {
    }

    public void setCursorStyle(int style) {
        // A style outside 0..3, such as -1 or 4, hides all four pointers.
        for (int i = 0; i < centerSights.length; i++) {
            centerSights[i].setVisible(i == style);
        }
    }

    public void setDistance(int distance) {
        // For example, 120 is shown as "120 m".
        distanceText.setText(Integer.toString(distance) + " m");
    }

    public void setDistanceVisible(boolean visible) {
        distanceText.setVisible(visible);
    }

    public void update(float dt) {

        time += dt * 0.18f * 0.05f;

        for (int i = 0; i < points.size(); i++) {
            CameraIndicatorPoint point = points.get(i);
            point.getPosition(tmpVec);
            // After the projection, tmpVec is read as screen coordinates, with z < 0 meaning
            // behind the camera.
            activity.project(tmpVec);
            // Off-screen or behind the camera: show an edge arrow pointing at it
            if (tmpVec.x < -GLSettings.getGLWidth() * 0.8f || tmpVec.x > GLSettings.getGLWidth() * 0.8f ||
                    tmpVec.y < -GLSettings.getGLHeight() * 0.8f || tmpVec.y > GLSettings.getGLHeight() * 0.8f ||
                    tmpVec.z < 0) {
                point.setVisible(true);
                // A point whose projected XY length is below 0.5 is hidden, although its placement
                // below still runs.
                float len = tmpVec.lengthXY();
                if (len < 0.5)
                    point.setVisible(false);
                // Rescales XY to length 0.6, and the tiny epsilon avoids division by zero; (3, 4)
                // with length 5 becomes (0.36, 0.48).
                tmpVec.scale(0.6f / (len + 0.00001f));

                // y is negated when the arrow is placed, and its rotation follows the angle of the
                // same vector.
                point.setPosition(tmpVec.x, -tmpVec.y);
                point.setRotation((float) Geom.rad2deg(-tmpVec.getXYAngle()));
                // Adding the index offsets each point's phase, so the arrows do not slide in step.
                point.update(time + i);
            } else
                point.setVisible(false);
        }

        // The lamp shows only inside the window that starts at glareStart and lasts
        // GLARE_BLINK_TIME ms.
        if (glareStart > 0 && glareStart + GLARE_BLINK_TIME > SystemClock.elapsedRealtime()) {
            light.setVisible(true);
            beamStage += BEAM_PEED_FACTOR * dt;
            // The added alpha, sin * 0.5 - 0.5, stays between -1 and 0 and starts at -0.5 when
            // beamStage is 0.
            beamColor.setA((float) Math.sin(beamStage)  * 0.5f - 0.5f);
            light.setColorAdd(beamColor);
        } else {
            light.setVisible(false);
        }
    }


}
