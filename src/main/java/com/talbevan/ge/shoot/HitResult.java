/*
 * Holds one trace outcome: the scene object and target hit, the world and local hit points, the
 * normal, and a public id that traceModules fills.
 */
package com.talbevan.ge.shoot;

import com.rensabex.geometry.gobject;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;

public class HitResult {

    /**
     * A single shared miss value with every field null, so succeed() is false; because it is one
     * instance, writing its id would affect every miss.
     */
    public static final HitResult NO_HIT = new HitResult(null, null, null, null, null);

    private gobject hitObject;
    private ShootTarget target;
    private Vector3d intersectionPoint;
    private Vector3d localHitPoint;
    private Vector3d normal;
    public int id = 0;

    public HitResult(gobject hitObject, ShootTarget target, Vector3d intersectionPoint, Vector3d localHitPoint, Vector3d normal) {
        super();
        this.target = target;
        this.intersectionPoint = intersectionPoint;
        this.localHitPoint = localHitPoint;
        this.hitObject = hitObject;
        this.normal = normal;
    }

    public gobject getHitObject() {
        return hitObject;
    }

    public Vector3d getIntersectionInfo() {
        return intersectionPoint;
    }

    public Vector3d getLocalHitPoint() {
        return localHitPoint;
    }

    public Vector3d getNormal() {
        return normal;
    }

    public ShootTarget getTarget() {
        return target;
    }

    /**
     * A hit counts only when a target was resolved, so a scene hit whose id maps to no object
     * still reports false.
     */
    public boolean succeed() {
        return target != null;
    }

    @Override
    public String toString() {
        return "HitResult{" +
                "target=" + target +
                ", intersectionPoint=" + intersectionPoint +
                '}';
    }
}
