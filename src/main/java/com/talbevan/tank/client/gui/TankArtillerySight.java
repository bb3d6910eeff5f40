/*
 * Extends the tank camera sight with an artillery mode: a raised view whose look-at point is
 * steered by mouse input and held inside the map and near cannon range. With the mode off, each
 * override defers to the parent. With it on, customUpdate recomputes the look-at point camTo and
 * eye camFrom through calculatePosition, then blends them with offsets captured when the mode was
 * switched on. The aim comes from tracing along the view ray against static scene and hittable
 * bodies. Mouse motion feeds smoothed inertia into delta, and zoom feeds distanceInertion, which
 * distanceArt eases toward.
 */
package com.talbevan.tank.client.gui;

import com.rensabex.core.Camera;
import com.rensabex.core.ProjectedVolume;
import com.talbevan.ge.d3.CameraTarget;
import com.talbevan.ge.d3.VectorCameraController;
import com.talbevan.ge.shoot.HitResult;
import com.talbevan.ge.shoot.VisibleCannon;
import com.talbevan.piratesfight.client.Activity3D;
import com.talbevan.tank.client.TankActivity3D;
import com.talbevan.tank.client.gui.minimap.MiniMap;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.physics.Geom;
import com.talbevan.tank.common.types.ShipType;

public class TankArtillerySight extends TankCameraSight {
    protected boolean artilleryMode;
    /**
     * Horizontal offset from the camera target to the artillery look-at point; calculatePosition
     * rewrites it with the clamped result, so clamping carries over to later frames.
     */
    protected Vector3d delta = new Vector3d(10, 0, 0);
    /**
     * Smoothed input rates, x from horizontal and y from vertical rotation; zeroed when artillery
     * mode is entered.
     */
    protected Vector3d currentInertion = new Vector3d(0, 0, 0);
    /**
     * Current eye height above camTo; updateCustomLength eases it toward distanceInertion.
     */
    protected float distanceArt = 50;
    protected float distanceInertion = 50;
    protected Vector3d camFrom = new Vector3d();
    protected Vector3d camTo = new Vector3d();
    protected VectorCameraController tmpController = new VectorCameraController();
    /**
     * Blend factor, held at 1 outside artillery mode; in artillery mode customUpdate moves it
     * toward 0, scaling the captured offsets deltaPosition and deltaTarget.
     */
    protected float stage = 1;
    protected Vector3d deltaPosition = new Vector3d();
    protected Vector3d deltaTarget = new Vector3d();
    protected Vector3d camTargetResult = new Vector3d();
    protected Vector3d camFromResult = new Vector3d();
    protected Vector3d up = new Vector3d();
    protected Vector3d right = new Vector3d();
    protected Vector3d left = new Vector3d();
    protected Vector3d lastCamTarget = new Vector3d();
    protected Vector3d addAngle45Vector = new Vector3d();
    protected Vector3d camDirection = new Vector3d();
    /**
     * Distance along the view ray from camFrom to the traced hit, or 0 when the trace found
     * nothing; customUpdate uses it to keep the eye out of obstacles.
     */
    protected float hitDistance = 0;

    public TankArtillerySight(Activity3D location, ProjectedVolume volume, Camera camera, float split, float zNear, float zFar) {
        super(location, volume, camera, split, zNear, zFar);
        tmpController.setPosition(camFrom);
    }

    @Override
    protected void calculateHitPoint() {
        // hitPoint keeps its previous value when the intersection comes back null.
        if (artilleryMode) {
            Vector3d inside = getSceneIntersection();
            if (inside != null) {
                hitPoint.set(inside);
            }
        } else {
            super.calculateHitPoint();
        }
    }

    /**
     * Builds camTo as target plus delta, clamps it to the mini-map rectangle and to a horizontal
     * ring around the own ship, from 15 to 105% of the first cannon's range. For example, with
     * range 200 a point 300 away is pulled in to 210 while its height is kept.
     */
    public void calculatePosition() {
        cameraTarget.getTargetPosition(cameraTargetVector);

        camTo.set(cameraTargetVector).add(delta);

        final TankActivity3D client = (TankActivity3D) location;
        final MiniMap miniMap = client.getMiniMap();

        camTo.x = Geom.clamp(camTo.x, miniMap.getMinx(), miniMap.getMinx() + miniMap.getSizex());
        camTo.y = Geom.clamp(camTo.y, miniMap.getMiny(), miniMap.getMiny() + miniMap.getSizey());
        // keep the height, limit the horizontal distance to the cannon range
        final float z = camTo.z;
        camTo.sub(client.getMyShip().getModelObjPos())
                .setZ(0).clamp(15, client.getMyShip().getFirstCannon().getDistance() * 1.05f)
                .add(client.getMyShip().getModelObjPos())
                .setZ(z);

        // Storing the clamped offset stops further input from pushing delta past the limits.
        delta.set(camTo).sub(cameraTargetVector);

        // Horizontal unit vector pointing from the own ship toward camTo, with a tiny z component
        // added after normalizing.
        addAngle45Vector.set(location.getMyShip().getModelPos())
                .sub(camTo).setZ(0).normalize().invert()
                .setZ(0.001f);

        // With stage 1 the eye sits straight above camTo at distanceArt. With stage 0 and
        // distanceArt 50 it is 50 up and 50 back toward the ship, a 45-degree view.
        camFrom.set(camTo)
                .add(0, 0, distanceArt)
                .addm(addAngle45Vector, -distanceArt * (1 - stage));

        Vector3d camDir = camTo.clone()
                .sub(camFrom).normalize();
    }

    @Override
    protected void customUpdate(float interpolate) {
        if (!artilleryMode) {
            super.customUpdate(interpolate);
            stage = 1;
        } else {
            float dir = artilleryMode ? 0 : 1;
            // Steps stage toward 0 by at most interpolate*0.003 without overshooting; with
            // interpolate 100 it goes 1, 0.7, 0.4, 0.1, 0.
            stage += Math.signum(dir - stage) * Math.min(interpolate * 0.003F, Math.abs(dir - stage));

            calculatePosition();

            camTargetResult
                    .set(camTo)
                    .addm(deltaTarget, stage); // target
            camFromResult
                    .set(camFrom);

            // A hit closer than 20 places the eye 20 units back from hitPoint along the view ray.
            // A miss also lands here, because hitDistance is then 0.
            if (hitDistance < 20) {
                camFromResult.set(hitPoint).addm(camDirection, -20); // from
            }

            camFromResult
                    .addm(deltaPosition, stage); // from

            // up and right are the axes along which rotateVertically and rotateHorizontally move
            // delta; right is world Z crossed with up.
            up.lerp(addAngle45Vector, Vector3d.ORT_Z, stage).normalize();

            right.set(Vector3d.ORT_Z).cross(up);
            camera.setTarget(camTargetResult.x, camTargetResult.y, camTargetResult.z);
            camera.setPosition(camFromResult.x, camFromResult.y, camFromResult.z);

            camera.setUp(0, 0, 1);
        }
    }

    @Override
    public float getAngleZ() {
        if (!artilleryMode) {
            return cameraVector.getAngleZ();
        } else {
            // Direction of addAngle45Vector in the horizontal plane, turned by half a turn.
            return addAngle45Vector.getXYAngle() + Geom.M_PI_F;
        }
    }

    @Override
    public synchronized CameraTarget getCameraTarget() {
        if (!artilleryMode) {
            return cameraTarget;
        } else {
            return tmpController;
        }
    }

    @Override
    public float getDistance() {
        if (!artilleryMode) {
            return super.getDistance();
        }

        // Returns the requested height rather than the eased distanceArt.
        return distanceInertion;
    }

    @Override
    protected Vector3d getSceneIntersection() {
        if (!artilleryMode) {
            return super.getSceneIntersection();
        }
        // The ray from camFrom through camTo is extended 200 units at both ends, so hits just
        // behind the eye or beyond the target are found.
        camDirection.set(camTo).sub(camFrom).normalize();

        Vector3d inside;

        Vector3d half = camDirection.clone().scale(200);
        traceTarget = camTo.clone().add(half);

        positionInverted = camFrom.clone().sub(half);

        // own body must not block the trace
        final boolean physBody = location.getMyShip().getPhysBody().isEnabled();

        location.getMyShip().getPhysBody().enable(false);

        inside = location.getGameEngine().intersectStaticPHit(positionInverted, traceTarget);
        conditionSight.setArgs((int) location.getMyShip().getId(), location.getMyShip().getGameSide().ordinal(), 2, 0);
        final HitResult res = location.getGameEngine().getBombEngine().getHitDetector().tracePHit(positionInverted, traceTarget, laserRadius, conditionSight);

        location.getMyShip().getPhysBody().enable(physBody);

        enemyPos = null;

        // The nearer of the static hit and the body hit, measured from the trace start, wins.
        // enemyPos is set only when the winning body belongs to another side.
        if (res.succeed()) {
            if (inside != null) {
                final float side1 = inside.distTo(positionInverted);
                final float side2 = res.getIntersectionInfo().distTo(positionInverted);

                if (side1 > side2) {
                    inside = res.getIntersectionInfo();
                    if (location.getMyShip().getGameSide() != res.getTarget().getGameSide()) {
                        enemyPos = res.getTarget();
                    }
                }
            } else {
                inside = res.getIntersectionInfo();

                if (location.getMyShip().getGameSide() != res.getTarget().getGameSide()) {
                    enemyPos = res.getTarget();
                }
            }
        }

        indicators.setCursorStyle(0);

        if (inside == null) {
            hitDistance = 0;
            // On a miss, falls back to the first cannon's real target point.
            return location.getMyShip().getFirstCannon().getRealTargetPoint();
        }
        // Subtracting the 200-unit extension makes the distance relative to camFrom.
        hitDistance = inside.distTo(positionInverted) - 200;
        return inside;
    }

    @Override
    public Vector3d getTargetPosition(Vector3d result) {
        if (!artilleryMode) {
            return super.getTargetPosition(result);
        } else {
            return result.set(realTargetPoint);
        }
    }

    public boolean isArtilleryMode() {
        return artilleryMode;
    }

    @Override
    public boolean isInnerSightActive() {
        if (artilleryMode) {
            return false;
        }
        return super.isInnerSightActive();
    }

    @Override
    public void rotateHorizontally(float dist) {
        if (!artilleryMode) {
            super.rotateHorizontally(dist);
        } else {
            // Exponential smoothing of the input; with interpolator 0.8 and dist 1 from rest it
            // gives -0.2, so delta moves 0.2*distanceArt along right.
            currentInertion.x = currentInertion.x * interpolator + (1 - interpolator) * -dist;
            delta.addm(right, -currentInertion.x * distanceArt);
        }
    }

    @Override
    public void rotateVertically(float dist) {
        if (!artilleryMode) {
            super.rotateVertically(dist);
        } else {
            currentInertion.y = currentInertion.y * interpolator + (1 - interpolator) * -dist;
            delta.addm(up, -currentInertion.y * distanceArt);
        }
    }

    public void setArtilleryMode(boolean artilleryMode) {
        // Leaving artillery mode resets the orbit angles and restores the normal distance.
        if (this.artilleryMode && !artilleryMode) {
            forceUpdateAngles();
            angleH = 0;
            angleV = 0;
            customLength = distance;
        }
        if (!this.artilleryMode && artilleryMode) {
            // Entering puts the look-at point 50 units horizontally from the camera target toward
            // realTargetPoint.
            delta.set(realTargetPoint)
                    .sub(cameraTargetVector)
                    .setZ(0)
                    .normalize()
                    .scale(50);

            currentInertion.set(0, 0);
            distanceArt = distanceInertion;

            calculatePosition();
            // With stage 1 the first blended frames start from the previous camera position, and
            // from the ship position plus delta for the target.
            deltaPosition
                    .set(position)
                    .sub(camFrom);

            deltaTarget
                    .set(location.getMyShip().getModelPos())
                    .add(delta)
                    .sub(camTo);
        }

        if (location.getMyShip() != null && location.getMyShip().getFirstCannon() != null) {
            final VisibleCannon firstCannon = (VisibleCannon) location.getMyShip().getFirstCannon();
            if (firstCannon.isEnabled()) {
                firstCannon.getOpticalSight().setArtillery(location.getMyShip().getShipType() == ShipType.ARTILLERY);
                // The trajectory is shown only while artillery mode is on.
                firstCannon.setTrajectoryVisible(artilleryMode);
            }
        }

        // Assigned last, so the transition checks above still see the old value.
        this.artilleryMode = artilleryMode;
    }

    @Override
    protected void setCustomDistance(float custom) {
        if (!artilleryMode) {
            super.setCustomDistance(custom);
        } else {
            updateCustomLength();
            volume.setPrespectiveProjection(normalFOV, origZNear, volume.getZfar());
            location.getMyShip().getModelObj().setVisible(true);
        }
    }

    @Override
    public void setDistance(float dist) {
        if (!artilleryMode) {
            super.setDistance(dist);
        } else {
            // Zoom is limited to heights from 20 to 100.
            distanceInertion = Geom.clamp(dist, 20, 100);
        }
    }

    @Override
    protected void updateCam() {
        super.updateCam();
        // Any updateCam with mainTankCam set forces artillery mode off.
        if (mainTankCam) {
            setArtilleryMode(false);
        }
    }

    @Override
    protected void updateCustomLength() {
        if (!artilleryMode) {
            super.updateCustomLength();
        } else {
            // Eases toward the requested height; interpolator 0.9, distanceArt 50 and
            // distanceInertion 100 give 55.
            distanceArt = distanceArt * interpolator + distanceInertion * (1 - interpolator);
        }
    }

    @Override
    protected void updateTankIndicator() {
        zoomIndicator.setTop(artilleryMode);
        if (!artilleryMode) {
            super.updateTankIndicator();
        } else {
            zoomIndicator.enable(false);
        }
    }

    @Override
    protected Vector3d updateTargetPosition() {
        if (!artilleryMode) {
            return super.updateTargetPosition();
        } else {
            // Without an own ship the target is reset to the origin.
            if (location.getMyShip() == null) {
                return realTargetPoint.set(0, 0, 0);
            }

            return hitPoint;
        }

    }
}
