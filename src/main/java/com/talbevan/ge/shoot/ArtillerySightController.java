/*
 * Drives an aimable artillery sight for the shooter ship. activate places a target point and a
 * spread circle from an ability's settings. move steers that point within range of the shooter
 * while the spread shrinks, and smooth eases the drawn sight toward those values. shoot fires the
 * ship's artillery cannon at the unsmoothed point and radius. While active the controller is the
 * camera target, and reset hands the camera back to the shooter; activate, reset, move, smooth and
 * shoot are synchronized on this object, so they never interleave.
 */
package com.talbevan.ge.shoot;

import android.os.SystemClock;

import com.rensabex.core.Object3d;
import com.rensabex.effects.ArtillerySight;
import com.talbevan.ge.d3.CameraTarget;
import com.talbevan.ge.gobj.ClientShip;
import com.talbevan.piratesfight.client.processors.CannonInfoProcessor;
import com.talbevan.tank.client.bean.game.AbilityInfoStd;
import com.talbevan.tank.common.net.bean.game.AbilityInfo;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.physics.Geom;

public class ArtillerySightController implements CameraTarget {
    private static final float INITIAL_SIGHT_DISTANCE = 200;

    private ArtillerySight sight = new ArtillerySight();
    private boolean active;

    private ClientShip shooter;
    private ICameraSight camera;
    private CannonInfoProcessor cannonInfoProcessor;

    /**
     * Default range until activate copies the ability's range.
     */
    private float range = 400;

    private float minRadius;
    private float maxRadius;
    private float maxVelocity;

    private Vector3d direction = new Vector3d();
    private Vector3d position = new Vector3d();
    private Vector3d smoothedPosition = new Vector3d();
    private float smoothedRadius;

    private float radius;
    private float velocity;
    private float reductionSpeed;

    private AbilityInfoStd ability;

    /**
     * Scratch vectors reused by activate, move and smooth instead of creating new ones per call.
     */
    private Vector3d initialPositionOffsetTmp = new Vector3d();
    private Vector3d directionTmp = new Vector3d();
    private Vector3d positionTmp = new Vector3d();
    private Vector3d smoothTmp = new Vector3d();

    private ActivationListener listener;

    public ArtillerySightController(ICameraSight camera, ClientShip shooter, CannonInfoProcessor cannonInfoProcessor) {
        this.camera = camera;
        this.shooter = shooter;
        this.cannonInfoProcessor = cannonInfoProcessor;
        sight.setVisible(false);
    }

    public void addSight(Object3d container) {
        container.addChild(sight);
    }

    public void removeSight() {
        sight.remove();
    }

    public synchronized void reset() {
        if (active) {
            camera.setTarget(shooter);
            sight.setVisible(false);
            active = false;
            if (listener != null) listener.onReset();
            shooter.getSightChanger().setEnabled(true);
        }
    }

    public synchronized void activate(AbilityInfoStd ability) {
        this.ability = ability;
        if (active) {
            // Re-activation keeps the current aim point unless the new ability's range is shorter
            // than the point's distance from the shooter; then the point is pulled in along the
            // same bearing to exactly that range.
            if (ability.getRange() < shooter.getPos().distTo(position)) {
                initialPositionOffsetTmp.set(position).sub(shooter.getPos()).normalize().scale(ability.getRange());
                position.set(shooter.getModelPos()).add(initialPositionOffsetTmp);
            }
        } else {
            // First activation starts the point 200 units along the shooter's right-angle heading
            // from its model position.
            initialPositionOffsetTmp.set(INITIAL_SIGHT_DISTANCE, 0, 0).rotateZ(shooter.getRightAngle());
            position.set(shooter.getModelPos()).add(initialPositionOffsetTmp);
        }

        range = ability.getRange();
        minRadius = ability.getMinSpreadRadius();
        sight.setInnerRadius(minRadius);
        sight.setRange(range + minRadius);

        maxRadius = ability.getMaxSpreadRadius();
        // Both speeds are divided by 1000 before move uses them as per-dt rates.
        maxVelocity = ability.getSightSpeed() / 1000.0f;
        reductionSpeed = ability.getSightReductionSpeed() / 1000.0f;

        // A fresh activation starts at maximum spread, and the smoothed values jump straight to
        // the targets so the drawn sight does not ease in from stale values.
        radius = maxRadius;
        smoothedRadius = radius;
        smoothedPosition.set(position);

        velocity = 0;

        updatePosition();
        sight.setVisible(true);
        // The camera follows getTargetPosition, which is the smoothed point, until reset restores
        // the shooter.
        camera.setTarget(this);
        active = true;
        if (listener != null) listener.onActivation(ability);
        shooter.getSightChanger().setEnabled(false);
    }

    @Override
    public Vector3d getTargetPosition(Vector3d container) {
        return container.set(smoothedPosition);
    }

    public void setVisible(boolean isVisible) {
        sight.setVisible(isVisible);
    }

    public void scaleSpeed(float scaleFactor) {
        // The factor is clamped to [0, 1], so 1.5 gives full maxVelocity and a negative factor
        // stops the sight.
        velocity = maxVelocity * Geom.clamp(scaleFactor, 0, 1);
    }

    public void setDirection(float angle) {
        direction.set(1, 0, 0).rotateZ(angle);
    }

    public synchronized void move(float dt) {
        if (active) {
            positionTmp.set(position);
            // Tentative step: direction scaled by velocity * dt.
            positionTmp.add(directionTmp.set(direction).scale(velocity * dt));

            if (shooter.getPos().distTo(positionTmp) <= range) {
                position.set(positionTmp);
            } else {
                // Out of range, only the bearing from the shooter is kept and the point is placed
                // on the range circle; e.g. shooter at origin, range 400, tentative (300, 400) at
                // distance 500 becomes (240, 320).
                directionTmp.set(1, 0, 0).rotateZ(positionTmp.sub(shooter.getPos()).getXYAngle()).scale(range);
                position.set(shooter.getPos()).add(directionTmp);
            }

            // Spread shrinks by (reductionSpeed - velocity) * dt, so steering slows the shrink and
            // a velocity above reductionSpeed widens the spread, always within [minRadius,
            // maxRadius]; e.g. reductionSpeed 0.05, velocity 0, dt 100 shrinks it by 5.
            radius = Geom.clamp(radius - getReductionSpeed() * dt, minRadius, maxRadius);
        }
    }

    public synchronized void smooth(float timePassed) {
        if (active) {
            // Each call closes 10% of the remaining gap, e.g. a 100-unit gap becomes 90, then 81.
            smoothTmp.set(position).sub(smoothedPosition);
            smoothTmp.scale(0.1f);
            smoothedPosition.add(smoothTmp);

            float dr = (radius - smoothedRadius);
            smoothedRadius += dr * 0.1f;

            // The inner color switches once the displayed spread is within 5 units of the minimum.
            if (smoothedRadius - minRadius < 5) {
                sight.setInnerColor(0xAA00FF00);
            } else {
                sight.setInnerColor(0xAA0000FF);
            }

            updatePosition();
        }
    }

    private void updatePosition() {
        // Pushes the smoothed point and radius, plus the shooter's current position, to the sight.
        sight.setSightX(smoothedPosition.getX());
        sight.setSightY(smoothedPosition.getY());
        sight.setOuterRadius(smoothedRadius);
        
        sight.setCenterX(shooter.posX());
        sight.setCenterY(shooter.posY());
    }

    private float getReductionSpeed() {
        // Spread reduction rate per dt, lowered by the current steering speed.
        return reductionSpeed - velocity;
    }

    public boolean isActive() {
        return active;
    }

    public synchronized void shoot() {
        ArtilleryCannon cannon = shooter.getArtilleryCannon();

        // The cannon is reconfigured from the active ability's cannon info on every shot, then
        // aimed at the raw (not smoothed) position and radius.
        cannonInfoProcessor.initCannon(cannon, ability.getCannonInfo());
        cannon.init();

        cannon.setTargetPoint(position, true);
        cannon.setSpreadingRadius(radius);
        cannon.fire(false, SystemClock.elapsedRealtime());
    }

    public AbilityInfoStd getAbility() {
        return ability;
    }

    public void setListener(ActivationListener listener) {
        this.listener = listener;
    }


    public interface ActivationListener {
        void onActivation(AbilityInfo info);

        void onReset();
    }
}
