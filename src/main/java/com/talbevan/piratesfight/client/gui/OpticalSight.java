/*
 * A screen-space aiming sight for one cannon. Each frame, update projects the cannon's best target
 * point to the screen and moves itself there. It hides when the shooter is not alive or the
 * projected point has negative depth. engineTact, when not in artillery mode, fills radius from
 * four projected worst-case points, and update later hands that radius to the recharge ring. In
 * artillery mode, update draws a 16-point spread outline instead. Both methods lock on the
 * instance because they share radius and the scratch vectors.
 */
package com.talbevan.piratesfight.client.gui;

import com.rensabex.core.Rect2d;
import com.rensabex.core.Renderer;
import com.rensabex.core.Scene;
import com.talbevan.ge.d3.CoordinateTransform;
import com.talbevan.ge.shoot.Cannon;
import com.talbevan.piratesfight.client.bean.Spring;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.types.ShipType;

public class OpticalSight extends Rect2d implements AutoRemovable {
    /**
     * Built by createSight during construction, so it is non-null afterwards; setRenderableMode
     * dereferences it without a check.
     */
    private Rect2d sight = null;
    /**
     * Only created for the cannon with id 0. It stays null for every other cannon, which takes the
     * texture-swapping branch in update instead.
     */
    private RechargeEffect recharge;

    private Cannon cannon;
    /**
     * Scratch vectors reused on every frame instead of allocating; their contents are only
     * meaningful within one locked call.
     */
    private Vector3d tmpVec = new Vector3d();
    private Vector3d tmpVec2 = new Vector3d();
    private Vector3d tmpVec3 = new Vector3d();
    /**
     * Largest screen distance from the projected best point to any of the four projected worst
     * points, written by compute2d and read in update.
     */
    protected float radius = 0.0f;
    protected float radiusVertical = 0.0f;
    private boolean removed;

    private CoordinateTransform transform = Spring.getInstance().getTransform();

    public OpticalSight(Cannon cannon) {
        this.cannon = cannon;

        transformByParent(false);
        super.setRenderable(true);
        setSize(1, 1);
        setBasePoint(0.5f, 0.5f);
        setMode(1);
        force2DObject(true);

        // The recharge effect does not follow the parent transform; update switches this per mode
        // before positioning it.
        if (cannon.getId() == 0) {
            recharge = new RechargeEffect(360.0f, 180.0f, 0.02f, 0.02f);
            recharge.transformByParent(false);
            addChild(recharge);
        }

        // Must run before setRenderableMode below, which touches sight.
        createSight();
        addChild(sight);

        // Starts hidden; update shows it once the shooter is alive and the target projects with
        // non-negative depth.
        setVisible(false);
        setRenderableMode(false);
    }

    private void compute2d(Scene scene, Renderer renderer, float dpiScale, long ct, float diff) {
        // The best point lands in tmpVec, and the loop writes only tmpVec2, so best stays valid
        // for the distance checks.
        Vector3d best = project(scene, renderer, cannon.getBestTargetPoint(), dpiScale, tmpVec);

        // The main cannon's world position goes into tmpVec3 and is passed to every
        // getWorstTargetPoint call.
        cannon.localToWorldPos(cannon.getMainCannonLocalPosition(), tmpVec3);

        // Reset on each tick so the radius can shrink when the spread narrows.
        radius = 0.0f;
        for (int i = 0; i < 4; i++) {
            // Gives 0, π/2, π and 3π/2, four evenly spaced directions around the aim. If they
            // project 12, 20, 15 and 9 units from best, radius ends at 20.
            float nextAngle = i * (float) Math.PI * 2 / 4;
            Vector3d tgtPoint = cannon.getWorstTargetPoint(nextAngle, tmpVec2, tmpVec3);

            Vector3d ptOnScr = project(scene, renderer, tgtPoint, dpiScale, tmpVec2);
            radius = Math.max(radius, ptOnScr.getXYDist(best));
        }
    }

    private void createSight() {
        sight = new Rect2d();
        sight.transformByParent(true);
        sight.setTexture(Atlas.battle_sight_pointer);
        sight.setSize(0.1f, 0.1f);
        sight.setPosition(0, -0.0f, -1.0f);
        // For cannon 0 the pointer hangs from its bottom centre; other cannons are re-centred just
        // below.
        sight.setBasePoint(0.5f, 1.0f);
        sight.setMode(1);
        sight.setRenderable(true);
        sight.force2DObject(true);

        if (cannon.getId() != 0) {
            sight.setBasePoint(0.5f, 0.5f);
        }
    }

    private boolean needShowSight() {
        return cannon.getShooter().isAlive();
    }

    private Vector3d project(Scene scene, Renderer renderer, Vector3d coords, float dpiScale, Vector3d result) {
        scene.getScaleX();
        // Only the x coordinate is scaled by dpiScale; y and z are used as the renderer returns
        // them.
        float[] pos = renderer.projectOnScreen(coords.x, coords.y, coords.z, 7);
        return result.set(pos[0] * dpiScale,
                          pos[1],
                    pos[2]);
    }


    protected boolean artillery = false;

    /**
     * Sixteen outline points stored as interleaved x, y pairs.
     */
    protected float[] poses = new float[16*2];

    /**
     * Null means no texture has been chosen yet, so the first update always sets one.
     */
    Boolean loadState;

    /**
     * Skipped in artillery mode, where update draws the polygon outline and radius is not used.
     */
    public synchronized void engineTact(Scene scene, Renderer renderer, float dpiScale, long ct, float diff) {
        if (!artillery) {
            compute2d(scene, renderer, dpiScale, ct, diff);
        }
    }

    @Override
    public boolean isRemoved() {
        return this.removed;
    }

    @Override
    public void remove() {
        super.remove();
        this.removed = true;
    }

    public void setArtillery(boolean artillery) {
        this.artillery = artillery;
    }

    public void setRenderableMode(boolean value) {
        super.setRenderable(value);
        sight.setVisible(value);
        if (recharge != null) {
            recharge.setVisible(value);
        }
    }

    public void update(Scene scene, Renderer renderer, float dpiScale, long ct, float diff) {
        synchronized (this) {
        // Render sight
        if (needShowSight()) {
            setRenderableMode(true);
            Vector3d ptOnScr = project(scene, renderer, cannon.getBestTargetPoint(), dpiScale, tmpVec);
            // Negative depth hides the sight and returns early, so the recharge and texture
            // updates are skipped for this frame.
            if (ptOnScr.z < 0) {
                setRenderableMode(false);
                return;
            }
            setPosition(ptOnScr.x,
                        -ptOnScr.y,
                        0);
        } else {
            setRenderableMode(false);
        }

        if (recharge != null) {
            float rechargeState = cannon.getSubRechargeState();
            recharge.setLoad(rechargeState);

            cannon.getStartPoint(this.tmpVec);

            // Inside this branch recharge is non-null, so the id check is always true; the ship
            // type alone selects the outline.
            if (artillery || (cannon.getShooter().getShipType() == ShipType.ARTILLERY && cannon.getId() == 0)) {
                // Trace the spread outline as 16 projected points
                for (int i = 0; i < 16; i++) {
                    // The angle is -(i+9)·π/8, so i=0 starts at -9π/8 and each step turns a
                    // further -π/8.
                    float angle = (i + 9) * -(float) (Math.PI * 2) / 16;
                    // Cosine drives the vertical offset, scaled by the vertical spread factor, and
                    // sine drives the horizontal one. This traces an ellipse of half the spread
                    // angle around the real aim.
                    float tetaAngle = (float) (cannon.getRealVertAngle() + cannon.getSpreadAngle() * 0.5f * Math.cos(angle) * cannon.getVerticalSpreadFactor());
                    float fiAngle = (float) (cannon.getRealHorAngle() + cannon.getSpreadAngle() * 0.5f * Math.sin(angle));
                    Vector3d res = cannon.getSceneIntersection(this.tmpVec, fiAngle, tetaAngle);
                    // When there is no scene hit, that slot keeps the point from an earlier frame.
                    if (res != null) {
                        res = project(scene, renderer, res, dpiScale, tmpVec2);
                        poses[i * 2] = res.x;
                        poses[i * 2 + 1] = -res.y;
                    }
                }

                // Outline points are absolute screen positions, so the effect is detached from the
                // parent transform; the ring branch below re-attaches it so the radius is relative
                // to the sight.
                recharge.transformByParent(false);
                recharge.setPositions(poses);
            } else {
                recharge.transformByParent(true);
                recharge.setRadius(radius);
            }
        } else {

            boolean charged = cannon.isRecharged(ct);

            // The texture is swapped only when the charged state changes, not on every frame.
            if (loadState == null || loadState != charged) {
                sight.setTexture(charged ? Atlas.additional_sights_ready : Atlas.additional_sights_not_ready);
                loadState = charged;
            }
        }
            }
    }
}
