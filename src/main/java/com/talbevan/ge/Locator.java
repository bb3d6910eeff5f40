/*
 * Keeps one arrow marker on screen for every other living moving object, placed where the line
 * from screen centre to the object's projected position meets the screen edge. init must run
 * before update does anything: it stores the renderer and scene and builds four border lines inset
 * by half a marker. Each update marks every point unprocessed, creates or refreshes one point per
 * live non-player object, then removes the points left unprocessed.
 */
package com.talbevan.ge;

import com.rensabex.core.Renderer;
import com.rensabex.core.Scene;
import com.rensabex.glsettings.GLSettings;
import com.talbevan.ge.d3.CoordinateTransform;
import com.talbevan.ge.gobj.MovingObject;
import com.talbevan.piratesfight.client.bean.Spring;
import com.talbevan.tank.common.net.bean.game.physics.Vector2d;
import com.talbevan.tank.common.physics.Line;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Locator {

    public static final int LEFT_BORDER = 0;
    public static final int RIGHT_BORDER = 1;
    public static final int UP_BORDER = 2;
    public static final int DOWN_BORDER = 3;
    public static final int BORDER_SIZE = 4;
    public static final Vector2d SHIP_POSITION = new Vector2d(0, 0);
    /**
     * Map for lookup by target and list for index iteration; addPoint and removePoint keep both in
     * step.
     */
    private HashMap<MovingObject, LocatorPoint> pointsMap = new HashMap<MovingObject, LocatorPoint>();
    private List<LocatorPoint> pointsList = new ArrayList<LocatorPoint>();
    private boolean initialized;
    private Line[] border = new Line[BORDER_SIZE];
    private CoordinateTransform transform = Spring.getInstance().getTransform();
    private Line targetLine = new Line();
    /**
     * Scratch vectors reused on every call, so a vector returned by getProjection is overwritten
     * by the next projection.
     */
    private Vector2d intersection = new Vector2d();
    private Vector2d nearest = new Vector2d();
    private Vector2d projection = new Vector2d(0, 10);
    private float minX;
    private float minY;
    private float maxX;
    private float maxY;
    private Renderer renderer;
    private Scene scene;
    private float sceneScale;
    /**
     * Receives the screen x, y and depth from projectOnScreen; updatePoint reads the depth after
     * projecting.
     */
    private float[] out = new float[3];

    private void addPoint(LocatorPoint point, Scene scene) {
        pointsMap.put(point.getTarget(), point);
        pointsList.add(point);
        point.add(scene);
    }

    /**
     * Возвращает координаты на проекции
     */
    private Vector2d getProjection(MovingObject target) {
        // World coordinates are multiplied by the scene scale, with Y passed through
        // transform.posY, before projecting.
        renderer.projectOnScreen(target.posX() * sceneScale, transform.posY(target.posY() * sceneScale), target.getPos().getZ() * sceneScale, out);
        return projection.set(out[0], out[1]);
    }

    private void removePoint(LocatorPoint point) {
        pointsMap.remove(point.getTarget());
        pointsList.remove(point);
        point.remove();
    }

    /**
     * The line runs from the screen centre to the projection. The nearest intersection at positive
     * distance across the four borders picks the edge and position. If no distance is positive,
     * bestBorder stays LEFT and nearest keeps its previous value.
     */
    private void updatePoint(LocatorPoint point, MovingObject myShip) {
        point.setProcessed(true);
        Vector2d projection = getProjection(point.getTarget());
        targetLine.set(0, 0, projection.getX(), projection.getY());

        float nearestDistance = Float.POSITIVE_INFINITY;
        int bestBorder = 0;
        for (int i = 0; i < BORDER_SIZE; i++) {
            Line border = this.border[i];
            float distance = targetLine.getIntersection(border, intersection);
            if (distance > 0 && distance < nearestDistance) {
                nearest.set(intersection);
                bestBorder = i;
                nearestDistance = distance;
            }
        }
        // True when the projection lies outside the screen rectangle or the depth falls outside
        // −1..1.
        boolean invisible = projection.getX() < minX || projection.getX() > maxX || projection.getY() < minY || projection.getY() > maxY || out[2] > 1 || out[2] < -1;
        point.setVisible(invisible);
        // Sides are compared by reference with !=.
        boolean isEnemy = myShip.getGameSide() != point.getTarget().getGameSide();
        point.setType(bestBorder, isEnemy);
        point.setX(nearest.getX());
        point.setY(nearest.getY());
    }

    public void init(Renderer renderer, Scene scene) {
        this.renderer = renderer;
        this.scene = scene;
        this.sceneScale = scene.getScaleX();
        // Each border takes a start point and the pair (0,1) for left/right or (1,0) for up/down,
        // offset by HALF_SIZE from the GL extent.
        border[LEFT_BORDER] = new Line().set(-GLSettings.getGLWidth() + LocatorPoint.HALF_SIZE, -GLSettings.getGLHeight(), 0, 1);
        border[RIGHT_BORDER] = new Line().set(GLSettings.getGLWidth() - LocatorPoint.HALF_SIZE, -GLSettings.getGLHeight(), 0, 1);
        border[UP_BORDER] = new Line().set(-GLSettings.getGLWidth(), GLSettings.getGLHeight() - LocatorPoint.HALF_SIZE, 1, 0);
        border[DOWN_BORDER] = new Line().set(-GLSettings.getGLWidth(), -GLSettings.getGLHeight() + LocatorPoint.HALF_SIZE, 1, 0);

        minX = -GLSettings.getGLWidth();
        maxX = GLSettings.getGLWidth();
        minY = -GLSettings.getGLHeight();
        maxY = GLSettings.getGLHeight();
        initialized = true;
    }

    /**
     * Does nothing until init has run.
     */
    public void update(List<MovingObject> movingObjects, MovingObject myShip) {
        if (initialized) {
            int size = pointsList.size();
            for (int i = 0; i < size; i++) {
                LocatorPoint p = pointsList.get(i);
                p.setProcessed(false);
            }

            size = movingObjects.size();
            for (int i = 0; i < size; i++) {
                MovingObject target = movingObjects.get(i);
                // The player ship is excluded by reference.
                if (target != myShip && !target.isDead()) {
                    LocatorPoint point = pointsMap.get(target);
                    if (point == null) {
                        point = new LocatorPoint(target);
                        addPoint(point, scene);
                    }
                    updatePoint(point, myShip);
                }
            }
            for (int i = 0; i < pointsList.size(); i++) {
                LocatorPoint p = pointsList.get(i);
                if (!p.isProcessed()) {
                    removePoint(p);
                    // Steps back because removal shifts the next point into index i; the loop
                    // re-reads size each pass.
                    i--;
                }
            }
        }
    }
}
