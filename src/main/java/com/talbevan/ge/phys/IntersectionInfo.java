/*
 * Holds one hit: its point, the parameter t along the tested motion or segment, and either an edge
 * direction with a normal or an island descriptor. Which of these is filled depends on the
 * constructor used; the rest stays null, and there are no setters.
 */
package com.talbevan.ge.phys;

import com.talbevan.tank.common.net.bean.game.physics.Vector2d;

public class IntersectionInfo {
    /**
     * The sentinel has a null point, so exists() returns false, and t = Float.MAX_VALUE, so it
     * sorts after any real hit.
     */
    public static final IntersectionInfo NO_INTERSECTION = new IntersectionInfo(null, null, Float.MAX_VALUE, null);

    private IslandDescriptor descriptor;
    private float t;
    private Vector2d intersectionPoint;
    private Vector2d direction;
    private Vector2d normal;

    public IntersectionInfo(Vector2d intersectionPoint, Vector2d direction, float t, IslandDescriptor d) {
        this.intersectionPoint = intersectionPoint;
        this.direction = direction;
        this.t = t;
        this.descriptor = d;
    }

    public IntersectionInfo(Vector2d intersectionPoint, Vector2d direction, Vector2d normal, float t) {
        this.intersectionPoint = intersectionPoint;
        this.direction = direction;
        this.normal = normal;
        this.t = t;
    }

    public boolean exists() {
        return intersectionPoint != null;
    }

    public IslandDescriptor getDescriptor() {
        return descriptor;
    }

    public Vector2d getDirection() {
        return direction;
    }

    public Vector2d getIntersectionPoint() {
        return intersectionPoint;
    }

    public Vector2d getNormal() {
        return normal;
    }

    public float getT() {
        return t;
    }

    @Override
    public String toString() {
        return "IntersectionInfo{" +
                "intersectionPoint=" + intersectionPoint +
                ", direction=" + direction +
                ", normal=" + normal +
                ", t=" + t +
                '}';
    }
}
