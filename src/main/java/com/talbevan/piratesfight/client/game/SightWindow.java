/*
 * Draws the shared scene through its own viewport as an aiming view, with the camera placed just
 * ahead of a source object and looking at a target. update turns the move vector into a clamped
 * aim offset beside and above the target. It then sets the inherited camera's position and look
 * point and narrows the field of view to span the target's half-size on each side. draw makes the
 * crosshair and OpticalSight overlays renderable for a single render with the inherited camera and
 * volume, then hides them again. setWindow fixes the viewport rectangle and projection.
 */
package com.talbevan.piratesfight.client.game;

import com.rensabex.core.Rect2d;
import com.rensabex.core.Renderer;
import com.rensabex.core.Scene;
import com.talbevan.ge.gobj.MovingObject;
import com.talbevan.pirates.engine.Window;
import com.talbevan.piratesfight.client.gui.OpticalSight;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SightWindow extends Window {
    protected Renderer renderer;
    protected float aspectRatio;
    /**
     * Crosshair overlay, kept non-renderable except during this window's own draw pass.
     */
    private Rect2d sight;
    /**
     * Aim offset from the target: sightX sideways and sightY up, driven by setMoveVector and
     * clamped in update.
     */
    private float sightX;
    private float sightY;
    /**
     * Viewport corners: x1 and y1 are x0 + width and y0 + height, as set by setWindow.
     */
    private float x0;

    private float y0;

    private float x1;

    private float y1;

    private float dx;
    private float dy;

    /**
     * Overwritten on each update from the target's and the source's heights.
     */
    private float TARGET_SHIP_HALF_SIZE = 40;
    private float SHIP_OUTER_OFFSET = 95;
    private float SIGHT_MOVING_SPEED = 0.08f;
    private float MAX_SIGHT_X = 160;
    private float MAX_SIGHT_Y = 190;
    private float fov = 0.8f;
    private Vector3d targetPoint = new Vector3d();
    private Vector3d cameraPoint = new Vector3d();
    private MovingObject target;
    private List<OpticalSight> sights = new CopyOnWriteArrayList<>();

    protected Scene scene;

    public SightWindow(Renderer renderer, Scene scene, float x, float y, float width, float height) {
        this.scene = scene;

        sight = new Rect2d();
        sight.transformByParent(false);
        sight.setTexture("textures/sight.png");
        sight.setSize(0.3f, 0.3f);
        sight.setPosition(0,-0, 0);
        sight.setBasePoint(0.5f, 0.5f);
        sight.setMode(1);
        sight.force2DObject(true);
        // Hidden at creation so other passes over the shared scene do not draw it.
        sight.setRenderable(false);
        scene.addChild(sight);

        scene.addChild(camera);



        setWindow(x, y, width, height);
    }

    public void addSight(OpticalSight sight) {
        sights.add(sight);
        scene.addChild(sight);
    }

    @Override
    public void draw(Renderer renderer, Scene scene) {
        this.renderer = renderer;
        // Iteration runs over a CopyOnWriteArrayList snapshot, so removing entries inside the loop
        // does not disturb it.
        for(OpticalSight s : sights) {
            if(s.isRemoved()) sights.remove(s);
        }
        // Overlays are made renderable only around this draw call and hidden again right after it.
        sight.setRenderable(true);
        for(OpticalSight s : sights) {
            s.setRenderable(true);
        }
        renderer.setState(56);
        renderer.setWindow(x0, y0, x1, y1);


        renderer.draw(scene, camera, volume);
        sight.setRenderable(false);
        for(OpticalSight s : sights) {
            s.setRenderable(false);
        }
    }


    public Vector3d getTargetPoint() {
        return targetPoint;
    }

    public void setMoveVector(float dx0, float dy0) {
        dx = dx0;
        dy = dy0;
    }

    public void setTarget(MovingObject target0) {
        // A new target resets the aim to the target's centre.
        sightX = 0;
        sightY = 0;
        target = target0;

    }

    public void setWindow(float x0, float y0, float width, float height) {
        this.x0 = x0;
        this.y0 = y0;
        this.x1 = x0 + width;
        this.y1 = y0 + height;
        aspectRatio = width/height;
        // Rebuilds the projection with the current fov, a near plane of 1 and a far plane of 1000.
        volume.setPrespectiveProjection(fov, 1, 1000, aspectRatio);
    }


    public void update(MovingObject src, int timeElapsed) {
        if(target == null || src == null) return;
        TARGET_SHIP_HALF_SIZE = target.getTargetHeight() * 0.5f;
        SHIP_OUTER_OFFSET = src.getTargetHeight() * 0.5f;
        // The offset moves by dx·ms·0.08; e.g. dx 1 over 16 ms adds 1.28, and the result is then
        // clamped to ±160 sideways and ±190 vertically.
        sightX += dx*timeElapsed*SIGHT_MOVING_SPEED;
        sightY += dy*timeElapsed*SIGHT_MOVING_SPEED;
        if(sightX > MAX_SIGHT_X) {
            sightX = MAX_SIGHT_X;
        }
        if(sightX < -MAX_SIGHT_X) {
            sightX = -MAX_SIGHT_X;
        }
        if(sightY > MAX_SIGHT_Y) {
            sightY = MAX_SIGHT_Y;
        }
        if(sightY < -MAX_SIGHT_Y) {
            sightY = -MAX_SIGHT_Y;
        }
        float targetX = target.getModelPosX();
        float targetY = target.getModelPosY();
        float srcX = src.getModelPosX();
        float srcY = src.getModelPosY();
        float vecX = targetX-srcX;
        float vecY = targetY-srcY;
        // Inverse length, which turns the source-to-target vector into a unit direction.
        float len = (float) (1.0f/Math.sqrt(vecX*vecX+vecY*vecY));
        vecX*=len;
        vecY*=len;
        // The camera sits half the source's height ahead of it toward the target, at height 40.
        float x = srcX + vecX*SHIP_OUTER_OFFSET;
        float y = srcY + vecY*SHIP_OUTER_OFFSET;
        // (−vecY, vecX) is the direction rotated 90° counter-clockwise, the sideways axis used for
        // sightX and for the target's half-size.
        float rX = -vecY;


        targetPoint.set(targetX + rX*sightX, targetY + vecX*sightX, 30 + sightY);
        cameraPoint.set(x, y, 40);

        // Model y is negated when passed to the camera.
        camera.setTarget(targetPoint.x, -targetPoint.y, targetPoint.z);
        camera.setPosition(cameraPoint.x, -cameraPoint.y, cameraPoint.z);

        // Vector from the camera to the target's sideways edge. Its angle to the forward direction
        // is half the view, so fov = 2·acos(dot); e.g. an edge 40 to the side at 200 ahead gives
        // about 0.39 rad.
        float mrx = targetX + rX*TARGET_SHIP_HALF_SIZE - x;
        float mry = targetY + vecX*TARGET_SHIP_HALF_SIZE - y;
        len = (float) (1.0f/Math.sqrt(mrx*mrx+mry*mry));
        mrx*=len;
        mry*=len;
        fov = (float) (Math.acos(mrx*vecX + mry*vecY)*2.0f);
        // The aspect ratio is recomputed from the stored viewport edges.
        volume.setPrespectiveProjection(fov, 1, 1000, (x1-x0)/(y1-y0));

        for(OpticalSight s : sights) {

        }

    }
}
