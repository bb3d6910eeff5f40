/*
 * Finds what a moving shell or swept volume hits. trace(Shell, boolean) picks a method by cannon
 * type: magic shells are tested against the target list by planar distance, artillery shells get
 * no hit, and the rest are swept as spheres through a physics scene of target bodies, filtered by
 * a condition set from the fire mode. The other methods sweep a sphere, point or parabola through
 * that scene and wrap any hit in a HitResult. All of them share one scratch collision record.
 */
package com.talbevan.ge.shoot;

import com.rensabex.geometry.gcollide;
import com.rensabex.geometry.gcondition;
import com.rensabex.geometry.gobject;
import com.talbevan.ge.GameEngine;
import com.talbevan.tank.common.net.bean.game.CannonType;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.physics.Geom;
import com.talbevan.tank.common.types.FireMode;

import java.util.List;

public class HitDetector {

    private GameEngine gameEngine;

    private gobject physScene = new gobject();
    /**
     * Every scene query overwrites this record, so the methods copy hit positions into new vectors
     * before returning them.
     */
    private gcollide collisionResult = new gcollide();
    /**
     * trace(Shell, boolean) reuses this one condition and rewrites its arguments before each
     * sphere sweep.
     */
    private gcondition standartCondition = new gcondition();

    private FireMode fireMode = FireMode.SOLID_ALLIES;

    public HitDetector(List<? extends ShootTarget> targets, GameEngine gameEngine) {
        super();
        this.gameEngine = gameEngine;
        // The list is kept by reference, so magic-shell tests see later changes made to it.
        this.targets = targets;

        this.standartCondition.setArgs(0, 0, 0, 0);
        this.standartCondition.setCondition(2, 2, 3, 0);
        physScene.setPosition(0, 0, 0);
        physScene.setRotation(0, 0, 0);
        physScene.update();
    }

    private boolean canHit(final Shell shell, final ShootTarget target) {
        // A hit needs a target from a different side, or a mode that allows ally damage and a
        // target other than the shooter.
        return shell.getGameSide() != target.getGameSide() || fireMode.damageAllies() && target != shell.getShooter();
    }

    public void addObject(ShootTarget sobj) {
        // Only bodies added here are found by the scene sweeps; magic-shell tests use the target
        // list and ignore the scene.
        physScene.addChild(sobj.getPhysBody());
    }

    public gobject getPhysScene() {
        return physScene;
    }

    public void removeObject(ShootTarget sobj) {
        physScene.removeChild(sobj.getPhysBody());
    }

    public void setFireMode(FireMode fireMode) {
        this.fireMode = fireMode;
    }

    private List<? extends ShootTarget>  targets;

    public HitResult trace(final Shell shell, boolean prt) {
        // Shells flagged as ricocheting never register a hit here.
        if (shell.isRicochet()) return HitResult.NO_HIT;
        if (shell.getCannonType() == CannonType.MAGIC) {
            final int targetsSize = targets.size();
            for (int i = 0; i < targetsSize; i++) {
                final ShootTarget target = targets.get(i);
                if (canHit(shell, target)) {
                    final float dist = shell.getPosition().sqrXYDist(target.getPosition());
                    final float targetHitSize = target.getRadius();
                    // Squared planar distances avoid a square root: radii 1 and 2 give a limit of
                    // 9, so a squared distance of 8 overlaps and 10 does not.
                    if (dist <= Geom.sqr(shell.getRadius() + targetHitSize)) {
                        // An overlap counts only once the shell is farther from the target than at
                        // its previous position, or at once when prt is true. The first target in
                        // list order that passes wins.
                        if (dist > shell.getPrevPos().sqrXYDist(target.getPosition()) || prt) {
                            // Magic hits carry no scene object, use Vector3d.NULL for the local
                            // point and normal, and take a clone of the shell position.
                            return new HitResult(null, target, shell.getPosition().clone(), Vector3d.NULL, Vector3d.NULL);
                        }
                    }
                }
            }

        } else if (shell.getCannonType() != CannonType.ARTILLERY){
            // The group is -1 when the fire mode lets shells intersect allies, otherwise the
            // shooter's side ordinal; the shooter id is passed alongside it.
            final int group = fireMode.intersectAllies() ? -1 : shell.getGameSide().ordinal();
            standartCondition.setArgs((int) shell.getShooter().getId(), group, 1, 0);
            return trace(shell.getPrevPos(), shell.getPosition(), shell.getRadius(), standartCondition);
        }
        return HitResult.NO_HIT;
    }

    /**
     * Same sweep as tracePHit, but it also copies the collision id into the result. A positive
     * radius sweeps a sphere and reports the record's p; otherwise a point is swept and ghit is
     * reported.
     */
    public HitResult traceModules(Vector3d prev, Vector3d cur, float radius, gcondition collisionInfo) {
        gobject go;
        HitResult result;
        if (radius > 0) {
            go = physScene.moveSphere(prev, cur, radius, collisionResult, collisionInfo);
            if (go != null) {
                // succeed() on this result is true only if the engine returns an object for the
                // collided id.
                result = new HitResult(go, gameEngine.getMovingObject((long) collisionResult.id), new Vector3d(collisionResult.p.x, collisionResult.p.y, collisionResult.p.z),
                        new Vector3d(collisionResult.lhit.x, collisionResult.lhit.y, collisionResult.lhit.z),
                        collisionResult.getNormal());
                result.id = collisionResult.id;
                return result;
            }
        } else {
            go = physScene.movePoint(prev, cur, collisionResult, collisionInfo);
            if (go != null) {
                result = new HitResult(go, gameEngine.getMovingObject((long) collisionResult.id), new Vector3d(collisionResult.ghit.x, collisionResult.ghit.y, collisionResult.ghit.z),
                        new Vector3d(collisionResult.lhit.x, collisionResult.lhit.y, collisionResult.lhit.z),
                        collisionResult.getNormal());
                result.id = collisionResult.id;
                return result;
            }
        }
        return HitResult.NO_HIT;
    }

    public HitResult tracePHit(Vector3d prev, Vector3d cur, float radius, gcondition collisionInfo) {
        if (radius > 0) {
            final gobject go = physScene.moveSphere(prev, cur, radius, collisionResult, collisionInfo);
            if (go != null) {
                return new HitResult(go, gameEngine.getMovingObject((long) collisionResult.id), new Vector3d(collisionResult.p.x, collisionResult.p.y, collisionResult.p.z),
                        new Vector3d(collisionResult.lhit.x, collisionResult.lhit.y, collisionResult.lhit.z),
                        collisionResult.getNormal());
            }
        } else {
            final gobject go = physScene.movePoint(prev, cur, collisionResult, collisionInfo);
            if (go != null) {
                return new HitResult(go, gameEngine.getMovingObject((long) collisionResult.id), new Vector3d(collisionResult.ghit.x, collisionResult.ghit.y, collisionResult.ghit.z),
                        new Vector3d(collisionResult.lhit.x, collisionResult.lhit.y, collisionResult.lhit.z),
                        collisionResult.getNormal());
            }
        }
        return HitResult.NO_HIT;
    }

    /**
     * Sweeps along a parabola under gravity vector g; the result carries no normal.
     */
    public HitResult traceParabola(Vector3d prev, Vector3d cur, Vector3d g, gcondition collisionInfo) {
        final gobject go = physScene.moveParabola(prev, cur, g, collisionResult, collisionInfo);
        if (go != null) {
            return new HitResult(go, gameEngine.getMovingObject((long) collisionResult.id), new Vector3d(collisionResult.p.x, collisionResult.p.y, collisionResult.p.z),
                    new Vector3d(collisionResult.lhit.x, collisionResult.lhit.y, collisionResult.lhit.z),
                    null);
        }
        return HitResult.NO_HIT;
    }

    /**
     * Always sweeps a sphere, whatever the radius, and reports ghit rather than p as the hit
     * point.
     */
    public HitResult trace(Vector3d prev, Vector3d cur, float radius, gcondition collisionInfo) {
        final gobject go = physScene.moveSphere(prev, cur, radius, collisionResult, collisionInfo);
        if (go != null) {
            return new HitResult(go, gameEngine.getMovingObject((long) collisionResult.id), new Vector3d(collisionResult.ghit.x, collisionResult.ghit.y, collisionResult.ghit.z),
                    new Vector3d(collisionResult.lhit.x, collisionResult.lhit.y, collisionResult.lhit.z),
                    collisionResult.getNormal());
        }

        return HitResult.NO_HIT;
    }

}
