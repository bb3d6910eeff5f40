/*
 * Drives a tank's third-person camera and zoomed gun sight each frame, and derives the aim point
 * from them. update() runs the steps in a fixed order: recoil tilt, inertial rotation from drag
 * input, following a locked enemy, smoothing the zoom length, placing the camera, choosing the
 * target and hit point, limiting the aim point to cannon range, and refreshing on-screen
 * indicators. Three saved camera states (zoomed, unzoomed, soldier placement) live in an array
 * indexed by the TYPE constants. setType swaps them when the smoothed length crosses
 * ZOOM_MAX_DISTANCE. Several scratch vectors are reused across methods, so what they hold lasts
 * only until the next call that writes them.
 */
package com.talbevan.tank.client.gui;

import com.rensabex.core.Camera;
import com.rensabex.core.ProjectedVolume;
import com.rensabex.geometry.gcondition;
import com.rensabex.glsettings.GLSettings;
import com.talbevan.ge.d3.CameraController;
import com.talbevan.ge.d3.CameraVector;
import com.talbevan.ge.d3.ShipTransform;
import com.talbevan.ge.d3.TankCameraVector;
import com.talbevan.ge.gobj.ClientShip;
import com.talbevan.ge.gobj.ISoldierListener;
import com.talbevan.ge.gobj.MovingObject;
import com.talbevan.ge.shoot.CameraStatus;
import com.talbevan.ge.shoot.Cannon;
import com.talbevan.ge.shoot.HitResult;
import com.talbevan.ge.shoot.ICameraSight;
import com.talbevan.ge.shoot.ShootTarget;
import com.talbevan.ge.shoot.VisibleCannon;
import com.talbevan.piratesfight.client.Activity3D;
import com.talbevan.piratesfight.client.GameMode;
import com.talbevan.piratesfight.client.gui.SectorIndicator;
import com.talbevan.piratesfight.client.gui.ZoomIndicator;
import com.talbevan.tank.client.ge.ClientTank;
import com.talbevan.tank.client.ge.ForeignTank;
import com.talbevan.tank.client.ge.TankCommonContainer;
import com.talbevan.tank.common.net.bean.game.physics.Vector2d;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.net.bean.game.trajectory.Quaternion;
import com.talbevan.tank.common.net.bean.game.trajectory.Transform;
import com.talbevan.tank.common.physics.Geom;
import com.talbevan.tank.common.types.ShipType;

import java.util.List;

public class TankCameraSight extends CameraController implements ICameraSight, ISoldierListener {

    /**
     * Indices into cameraStatuses and the values of currentCameraStatusIndex. getType only yields
     * the first two; the soldier slot is entered only through onStartPut.
     */
    public static final int TYPE_TANK_ZOOM = 0;
    public static final int TYPE_TANK_UNZOOM = 1;
    public static final int TYPE_TANK_SOLDIER = 2;
    /**
     * Milliseconds the enemy distance label stays up after the last frame that had a target.
     * updateEngineTact counts showDistanceTime down from this by dt.
     */
    static final int TEXT_SHOW_TIME = 2000;
    /**
     * Scales raw drag deltas in onMove into rotation rates, which update then multiplies by dt.
     */
    static final float SIGHT_MOVING_SPEED = 0.0005f;
    /**
     * Boundary between the two modes. A smoothed length below it means the zoomed sight, and the
     * orbit length handed to the base controller is the length minus this value.
     */
    protected static float ZOOM_MAX_DISTANCE = 20;
    /**
     * Lower clamp for distance and customLength. At this length zoomFactor reaches
     * MIN_ZOOM_FACTOR.
     */
    protected static float ZOOM_MIN_DISTANCE = 5;

    /**
     * Exponent on zoomFactor that slows rotation in the zoomed sight. At zoomFactor 0.525 the rate
     * is scaled by about 0.46.
     */
    static final float ZOOM_SPEEDINV_POWER = 1.2f;
    protected static final float MIN_ZOOM_FACTOR = 0.05f;
    /**
     * Squared radius, in aspect-corrected screen units, of the circle around the screen centre
     * inside which findGlueObject accepts enemies. The radius itself is 0.17.
     */
    static final float GLUE_DISTANCE_SQR = 0.0289f;
    static final float SIGHT_Y_FACTOR = 0.3f;
    /**
     * Rate of the exponential smoothing in update: interpolator = exp(-0.007*dt). At dt 16, about
     * 0.894 of the old value is kept and 0.106 of the new one is added.
     */
    static final float INERTION_FACTOR = 0.007f;
    protected static int DESIRED_DISTANCE_SQR = 2500;
    /**
     * Saved distance and angle for each mode. The slots start null. The soldier slot is only
     * created in restrictDistance, and onStartPut and setType dereference it, so restrictDistance
     * has to run first.
     */
    protected CameraStatus cameraStatuses[] = new CameraStatus[3];
    /**
     * Low-pass filtered drag rates, blended with interpolator in the rotate methods, so rotation
     * keeps coasting briefly after input stops.
     */
    protected float angleH;
    protected float angleV;
    /**
     * Requested length set through setDistance. customLength trails it smoothly, and customLength
     * is what decides the mode and the orbit length.
     */
    protected float distance = 50;
    protected float customLength = 50;
    protected boolean zoomMode = true;
    protected float zoomMoveFactor = 1;
    protected boolean sightMode = GameMode.mode == 0;
    protected boolean move;
    protected boolean visible = true;
    /**
     * Smoothing weight for the current frame. update computes it before rotating, and both the
     * rotation and the length smoothing read it.
     */
    protected float interpolator;
    protected Vector2d moveVector;
    protected ZoomIndicator zoomIndicator;
    protected float laserRadius;
    /**
     * World-space point the view ray hits this frame, written by calculateHitPoint.
     */
    protected Vector3d hitPoint;
    protected boolean intersectonIsPlane;
    /**
     * Remembers whether onEnable has already run, so update calls onEnable and onDisable once per
     * visibility change rather than every frame.
     */
    protected boolean disableMoment;
    protected Vector3d healthPosition;
    protected float healthTimer;
    protected boolean healthVisible = true;
    /**
     * Target from the latest sight trace, set only when it belongs to another game side. It is
     * null when the ray meets the plane first or hits nothing.
     */
    protected ShootTarget enemyPos;
    protected Vector3d tmpVec;
    protected boolean prevInner;
    protected int showDistanceTime;
    protected float normalAngleMin;
    protected float normalAngleMax;
    protected float sightAngleMin;
    protected float sightAngleMax;
    protected gcondition conditionSight;
    protected gcondition conditionModule;
    /**
     * Explicit selection from setEnemy. It outranks the traced target. updateCross clears it once
     * it dies or hides, or once the aim point leaves the screen.
     */
    protected MovingObject pickedEnemy;
    protected Vector2d targetVelocityContainer;
    /**
     * Enemy chosen for the current frame by updateEngineTact; findGlueObject also writes it.
     */
    protected MovingObject bestObject;
    protected MovingObject lastContouredObject;
    protected float observableTime;
    /**
     * Last non-null bestObject. It is kept for TEXT_SHOW_TIME after the target is lost, so the
     * contour and the distance label do not flicker.
     */
    protected MovingObject lastKnownEnemy;
    protected boolean enable = true;
    protected Vector3d traceTarget;
    /**
     * Recoil impulse set by onShoot and decayed in update, where it pushes the camera's additional
     * Y angle.
     */
    protected float shootAdvancer;
    protected boolean currentMode;
    protected Vector2d tmpAngles = new Vector2d();
    /**
     * curAngles and prevAngles are the aim angles toward the glued enemy this frame and last
     * frame. updateGlue rotates the camera by their difference.
     */
    protected Vector2d curAngles;
    protected Vector2d prevAngles;
    /**
     * Set when a new enemy is glued or angles are forced absolutely. The next updateGlue then
     * resets prevAngles instead of rotating by a stale difference.
     */
    protected boolean justFoundNew;
    /**
     * Screen-space bounds of the glued tank's box. updateProjected fills them, and updateGlue
     * reads them on the next frame.
     */
    protected Vector3d minProjected;
    protected Vector3d maxProjected;
    protected Vector3d sizeProjected;
    protected Vector3d centerProjected;
    protected boolean soldierPut;
    protected float soldierSavedDistance;
    protected float soldierSavedAngle;
    /**
     * Blend from 0 to 1 toward the soldier view. setCustomDistance eases it each frame and passes
     * it to the camera vector as a forced scale.
     */
    protected float soldierStage;
    protected float soldierTargetAngle;
    /**
     * Mode to return to when onEndPut ends soldier placement.
     */
    protected int preSoldierState;
    /**
     * Scratch transform, holding either the own tank's pose or the glued enemy's pose, depending
     * on the caller.
     */
    protected Transform tankTransform;
    protected boolean canGlue = true;
    protected boolean freeCam;
    protected boolean mainTankCam;
    protected boolean totalFreeCam;
    /**
     * Aim point in the own tank's local frame. While totalFreeCam is set, update carries it
     * through the tank transform into realTargetPoint each frame.
     */
    protected Vector3d localPos;
    protected Quaternion tmpQuat;
    /**
     * Minimum orbit length passed to restrictDistance. The base controller itself is given 1, so
     * this field is what keeps unzoomed lengths at least ZOOM_MAX_DISTANCE plus it.
     */
    protected float restrictedMinDistance;
    /**
     * Near plane captured at construction, reused whenever setCustomDistance rebuilds the
     * projection.
     */
    protected float origZNear;
    protected boolean skyWatching;
    /**
     * Countdown started at 2000 by setUserMovingTime. While it is positive, movePositionSoftly
     * leaves the camera alone unless forced.
     */
    protected int userMovingTime;
    protected boolean userMoving;
    /**
     * Free length behind the pivot before static geometry, set by updateCustomLength. It caps
     * customLength.
     */
    protected float islandDistance;
    private Vector3d targetPosition;
    protected CameraIndicators indicators;
    protected SectorIndicator sector3dIndicator;
    /**
     * Enemy the camera follows in updateGlue. It is dropped when it dies, hides, or drifts well
     * away from the screen centre.
     */
    protected MovingObject gluedEnemy;
    protected ProjectedVolume volume;
    protected Activity3D location;
    /**
     * Vertical field of view at construction. In the zoomed sight it is multiplied by zoomFactor.
     */
    protected float normalFOV;
    protected int currentCameraStatusIndex;
    /**
     * 1 outside the zoomed sight, and between MIN_ZOOM_FACTOR and 1 inside it.
     */
    protected float zoomFactor;
    /**
     * targetInverted and positionInverted hold transform.pos copies, and several methods reuse
     * them as scratch.
     */
    protected Vector3d targetInverted;
    protected Vector3d positionInverted;
    protected Vector3d modelObjPos = new Vector3d();
    /**
     * Aim point handed out by getTargetPosition, refreshed at the end of every update.
     */
    protected Vector3d realTargetPoint = new Vector3d();
    protected Vector3d cannonPos = new Vector3d();

    /**
     * Builds the scratch vectors, trace conditions and indicators, then sets the initial length
     * and mode. origZNear and normalFOV are read from the volume before any zoom changes its
     * projection.
     */
    public TankCameraSight(Activity3D location, ProjectedVolume volume, Camera camera, float near, float far, float defaultDistance) {
        super(camera, near, far, defaultDistance);
        moveVector = new Vector2d();
        hitPoint = new Vector3d();
        healthPosition = new Vector3d();
        tmpVec = new Vector3d();
        targetVelocityContainer = new Vector2d();
        targetPosition = new Vector3d();
        tankTransform = new Transform();
        tmpQuat = new Quaternion();
        curAngles = new Vector2d();
        targetInverted = new Vector3d();
        positionInverted = new Vector3d();
        origZNear = volume.getZnear();
        DESIRED_DISTANCE_SQR *= transform.getInvScale() * transform.getInvScale();
        traceTarget = new Vector3d();
        conditionSight = new gcondition();
        conditionModule = new gcondition();
        conditionSight.setCondition(0, 2, 3, 0);
        indicators = new CameraIndicators(location);
        createIndicator(location);
        sector3dIndicator = new SectorIndicator();
        this.volume = volume;
        this.location = location;
        normalFOV = volume.getFovy();
        // Initial free length before the first trace. With defaultDistance 50 it is 120.
        islandDistance = defaultDistance * 2 + ZOOM_MAX_DISTANCE;
        prevAngles = new Vector2d();
        minProjected = new Vector3d();
        maxProjected = new Vector3d();
        sizeProjected = new Vector3d();
        centerProjected = new Vector3d();
        // createSight adds sector3dIndicator to location's scene, so it must follow both
        // assignments above.
        createSight();
        customLength = defaultDistance;
        // getType reads customLength, so it runs after customLength takes the default. A default
        // of 50 is not below 20, so this gives TYPE_TANK_UNZOOM.
        currentCameraStatusIndex = getType();
        setDistance(defaultDistance);
        if (isSightActive()) {
            onEnable();
        } else {
            onDisable();
        }
        localPos = new Vector3d();
    }

    /**
     * Aim angles from the tank's current pivot (zoomed or unzoomed) to targetPos. With delta =
     * pivot − target, the vertical angle is the negated Y angle of delta and the horizontal angle
     * is its XY angle. For targets that are not a ClientTank, out is returned unchanged.
     */
    private Vector2d getAngles(Vector2d out, Vector3d targetPos) {
        if (!(cameraTarget instanceof ClientTank)) {
            return out;
        }
        ClientTank tank = (ClientTank) cameraTarget;
        Vector3d with = isInnerSightActive() ? tank.getTargetPositionZoom(new Vector3d()) : tank.getTargetPositionUnZoom(new Vector3d());
        Vector3d delta = new Vector3d();
        delta.set(with).sub(targetPos);
        float angleV = -delta.getYAngle();
        float angleH = delta.getXYAngle();
        out.setY(angleV);
        out.setX(angleH);
        return out;
    }

    /**
     * Moves one local box corner by tankTransform, projects it and grows min/max. reset=true
     * starts a new box from that corner.
     */
    private void projectTest(float x, float y, float z, boolean reset) {
        tmpVec.set(x, y, z);
        tankTransform.mul(tmpVec);
        project(tmpVec);
        if (reset) {
            minProjected.set(tmpVec);
            maxProjected.set(tmpVec);
        } else {
            minProjected.min(tmpVec);
            maxProjected.max(tmpVec);
        }
    }

    /**
     * Keeps the camera following gluedEnemy. It reads centerProjected and sizeProjected, which
     * updateProjected fills later in update, so the test uses the previous frame's box.
     */
    private void updateGlue() {
        if (gluedEnemy == null) {
            return;
        }
        if (!gluedEnemy.isDead() && ((TankCommonContainer) gluedEnemy).getCommon().getBody().isVisible()) {

            // The four tests drop the lock when the box, widened to 1.5 times its size each way
            // from its centre, lies wholly on one side of the screen centre. For example, centre x
            // 0.3 and size x 0.1 give 0.3 − 0.15 = 0.15 > 0, so the lock is released.
            if (centerProjected.x + sizeProjected.x * 1.5f < 0) {
                gluedEnemy = null;
                return;
            }

            if (centerProjected.y + sizeProjected.y * 1.5f < 0) {
                gluedEnemy = null;
                return;
            }

            if (centerProjected.x - sizeProjected.x * 1.5f > 0) {
                gluedEnemy = null;
                return;
            }

            if (centerProjected.y - sizeProjected.y * 1.5f > 0) {
                gluedEnemy = null;
                return;
            }

            // Aims at the enemy's model position raised by half its maximum box height. clone
            // keeps the enemy's own vector untouched.
            Vector3d pos = gluedEnemy.getModelObjPos().clone();
            pos.add(0, 0, ((ForeignTank) gluedEnemy).getCommon().getMaxOOBB().z / 2);
            getAngles(curAngles, pos);
            // On the first frame after a new lock, prevAngles equals curAngles, so the rotation
            // below is zero instead of a jump.
            if (justFoundNew) {
                prevAngles.set(curAngles);
                justFoundNew = false;
            }
            // Rotating by the change in angles, rather than setting them, keeps any user rotation
            // on top of the tracking.
            cameraVector.rotateY(curAngles.y - prevAngles.y);
            cameraVector.rotateZ(curAngles.x - prevAngles.x);
            prevAngles.set(curAngles);
        } else {
            gluedEnemy = null;
        }
    }

    /**
     * Live status built from the current distance and vertical angle. setType stores it into the
     * slot being left.
     */
    public CameraStatus Current() {
        return new CameraStatus(getDistance(), cameraVector.getAngleY());
    }

    /**
     * Only enabled cannons get their optical sight shown among the battle markers.
     */
    public void addCannon(VisibleCannon cannon) {
        if (cannon.isEnabled()) {
            cannon.getOpticalSight().setRenderable(true);
            location.getBattleMarkers().addChild(cannon.getOpticalSight());
        }
    }

    /**
     * Chooses between the scene trace and the plane point, whichever is nearer the camera
     * position. With no scene hit, the plane point is used and skyWatching is set. A nearer plane
     * point also clears enemyPos, since the plane comes first along the ray.
     */
    protected void calculateHitPoint() {
        Vector3d mainHitPoint = getSceneIntersection();
        Vector3d planeIntersection = getPlaneIntersection();
        positionInverted = transform.pos(positionInverted.set(position));
        intersectonIsPlane = false;
        skyWatching = false;
        if (mainHitPoint == null) {
            mainHitPoint = planeIntersection;
            intersectonIsPlane = true;
            enemyPos = null;
            skyWatching = true;
        } else {
            if (positionInverted.sqrDistTo(mainHitPoint) > positionInverted.sqrDistTo(planeIntersection)) {
                mainHitPoint = planeIntersection;
                intersectonIsPlane = true;
                enemyPos = null;
                skyWatching = false;
            }
        }
        hitPoint.set(mainHitPoint);
    }

    /**
     * Updates healthVisible from lastKnownEnemy's projected health bar: visible means in front (z
     * > 0) and within ±1 on both axes. With a dead enemy or none, the timer is zeroed. While
     * visible the check repeats on every call; while hidden it waits until healthTimer, reset to 1
     * and reduced by dt, goes below zero.
     */
    protected void checkEnemyHealth(float dt) {
        if (lastKnownEnemy != null && lastKnownEnemy instanceof MovingObject) {
            if (!((MovingObject) lastKnownEnemy).isAlive()) {
                healthTimer = 0;
                return;
            }
            healthTimer -= dt;
            if (healthTimer < 0 || healthVisible) {
                ((MovingObject) lastKnownEnemy).getHealthBarPosition(healthPosition);
                project(healthPosition);
                healthVisible = healthPosition.z > 0 && Math.abs(healthPosition.x) < 1 && Math.abs(healthPosition.y) < 1;
                healthTimer = 1;
            }
        } else {
            healthTimer = 0;
        }
    }

    protected CameraVector createCameraVector(float cnentralAngle, float angleY, float angleZ) {
        return new TankCameraVector(0.0f, cnentralAngle, angleY, angleZ);
    }

    /**
     * Called from the constructor before the location field is stored, so it works from the
     * parameter.
     */
    protected void createIndicator(Activity3D location) {
        zoomIndicator = new TankIndicator(location);
    }

    protected void createSight() {
        location.getScene().addChild(sector3dIndicator);
    }

    /**
     * Places the rendered camera. In orbit mode (movePos) the eye sits at the pivot plus the
     * tank-specific direction. Otherwise the eye is the pivot, looking 15 units along the reversed
     * normalized direction. After the camera is set, position, target and up are recomputed from
     * the plain camera vector, so later traces and projections in this frame use that geometry,
     * not the one given to the camera.
     */
    protected void customUpdate(float dt) {
        if (cameraTarget == null) {
            return;
        }
        if (cameraTarget instanceof ClientTank) {
            if (isInnerSightActive()) {
                ((ClientTank) cameraTarget).getTargetPositionZoom(cameraTargetVector);
            } else {
                ((ClientTank) cameraTarget).getTargetPosition(cameraTargetVector);
            }
        } else {
            cameraTarget.getTargetPosition(cameraTargetVector);
        }
        if (movePos) {
            target.set(cameraTargetVector);
            position.set(target).add(((TankCameraVector) cameraVector).getDirectionTank());
        } else {
            position.set(cameraTargetVector);
            target.set(position).sub(((TankCameraVector) cameraVector).getDirectionTank().clone().normalize().scale(15));
        }
        up.set(((TankCameraVector) cameraVector).getUpTank());
        camera.setPosition(position.x, position.y, position.z);
        camera.setTarget(target.x, target.y, target.z);
        camera.setUp(up.x, up.y, up.z);
        if (movePos) {
            target.set(cameraTargetVector);
            position.set(target).add(cameraVector.getDirection());
        } else {
            position.set(cameraTargetVector);
            target.set(position).sub(cameraVector.getDirection());
        }
        up.set(cameraVector.getUp());
    }

    /**
     * Picks, among enemies inside the GLUE_DISTANCE_SQR circle around the screen centre, the one
     * nearest in depth that still lies beyond the own tank. It writes the pick to bestObject, with
     * resultDist -1 meaning no candidate yet. X is scaled by width/height first; a corrected point
     * (0.1, 0.12) gives 0.0244 < 0.0289 and counts.
     */
    protected void findGlueObject() {
        List<MovingObject> objects = location.getGameEngine().getAllMovingObjects();
        Vector3d forCompare = modelObjPos.set(location.getMyShip().getModelObjPos());
        project(forCompare);
        float myDistance = forCompare.z;
        float resultDist = -1;
        // The own tank's depth is computed above, but nothing is searched in the zoomed sight.
        if (!isSightActive() || isInnerSightActive()) {
            return;
        }
        for (int i = 0; i < objects.size(); i++) {
            MovingObject object = objects.get(i);
            if (object.getGameSide() == location.getMyShip().getGameSide()) {
                continue;
            }
            forCompare = modelObjPos.set(object.getModelObjPos());
            project(forCompare);
            forCompare.x *= GLSettings.getGLWidth() / GLSettings.getGLHeight();
            if (forCompare.x * forCompare.x + forCompare.y * forCompare.y < GLUE_DISTANCE_SQR) {
                float newDistance = forCompare.z;
                if (newDistance > myDistance) {
                    if (resultDist < 0 || resultDist > newDistance) {
                        resultDist = newDistance;
                        bestObject = object;
                    }
                }
            }
        }
    }

    /**
     * Snaps distance the same way updateCustomLength snaps its target. With restrictedMinDistance
     * 10 and a maximum length of 30, unzoom is 40 and the autozoom midpoint is 45, so 42 becomes
     * 40 and 47 becomes 50. Exactly 45 matches neither branch and stays.
     */
    public void fixDistance() {
        float autozoom = (cameraVector.getMaxLength() + ZOOM_MAX_DISTANCE + unzoom()) / 2;
        if (distance > unzoom() && distance < autozoom) {
            distance = unzoom();
        } else if (distance > autozoom) {
            distance = ZOOM_MAX_DISTANCE + cameraVector.getMaxLength();
        }

    }

    /**
     * Points the camera from the current pivot at realTargetPoint using absolute angles. It sets
     * justFoundNew so the glue tracking adds no jump afterwards.
     */
    public void forceUpdateAngles() {
        if (!(cameraTarget instanceof ClientTank)) {
            return;
        }
        ClientTank tank = (ClientTank) cameraTarget;
        Vector3d with = isInnerSightActive() ? tank.getTargetPositionZoom(new Vector3d()) : tank.getTargetPositionUnZoom(new Vector3d());
        Vector3d delta = new Vector3d();
        delta.set(with).sub(realTargetPoint);
        float angleV = -delta.getYAngle();
        float angleH = delta.getXYAngle();
        cameraVector.setAngleY(angleV);
        cameraVector.setAngleZ(angleH);
        justFoundNew = true;
    }

    public CameraStatus getDefaultUnzoomStatus() {
        return null;
    }

    /**
     * Used by restrictDistance to seed the unzoomed slot at the unzoom() length.
     */
    public CameraStatus getDefaultUnzoomTankStatus() {
        return new CameraStatus(unzoom(), 5.996680259704590f);
    }

    /**
     * The zoom slot starts at zoom(), which is 12.5 with the current constants, and angle 0.
     */
    public CameraStatus getDefaultZoomStatus() {
        return new CameraStatus(zoom(), 0);
    }

    @Override
    public float getDistance() {
        return distance;
    }

    public boolean getFreeCam() {
        return freeCam;
    }

    public Vector3d getHitPoint() {
        return hitPoint;
    }

    public CameraIndicators getIndicators() {
        return indicators;
    }

    /**
     * Returns lastKnownEnemy only while it is alive, so observableTime resets once the enemy dies.
     */
    public MovingObject getObservableEnemy() {
        return lastKnownEnemy != null && lastKnownEnemy.isAlive() ? lastKnownEnemy : null;
    }

    public float getObservableTime() {
        return observableTime;
    }

    /**
     * Casts a ray from position along the view direction into the traceTarget field. Under
     * ShipTransform, a downward ray or a camera below height 1 is cut where z reaches 0; position
     * z 10 with direction z −0.5 gives length 20. Other cases use a fixed length of 100500. The
     * end point is passed through transform.pos.
     */
    protected Vector3d getPlaneIntersection() {
        Vector3d traceTarget = this.traceTarget.set(target).sub(position).normalize();
        if (transform == ShipTransform.INSTANCE) {
            float dist = traceTarget.z;
            dist = dist < 0 || position.z < 1 ? -position.z / dist : 100500;
            traceTarget.scale(dist);
        } else {
            traceTarget.scale(100500);
        }
        return transform.pos(traceTarget.add(position));
    }

    /**
     * Traces the view ray against static geometry and then against game objects, keeping the
     * nearer hit. The ray starts at the eye in the zoomed sight and at the pivot otherwise.
     */
    protected Vector3d getSceneIntersection() {
        traceTarget = transform.pos(traceTarget.set(target).sub(position).normalize().scale(100500).add(position));
        if (isInnerSightActive()) {
            positionInverted = transform.pos(positionInverted.set(position));
        } else {
            positionInverted = transform.pos(positionInverted.set(target));
        }
        // The own physics body is switched off during both traces so the ray cannot stop on the
        // own tank, then restored to its saved state.
        boolean enabled = location.getMyShip().getPhysBody().isEnabled();
        location.getMyShip().getPhysBody().enable(false);
        Vector3d mainHitPoint = location.getGameEngine().intersectStaticPHit(positionInverted, traceTarget);
        conditionSight.setArgs((int) location.getMyShip().getId(),
                location.getMyShip().getGameSide().ordinal(), 2, 0);
        HitResult res = location.getGameEngine().getBombEngine().getHitDetector().tracePHit(positionInverted, traceTarget, 0, conditionSight);
        location.getMyShip().getPhysBody().enable(enabled);
        enemyPos = null;
        // An object hit wins only if it is nearer than the static hit. It becomes enemyPos only
        // when it is on another game side.
        if (res.succeed()) {
            if (mainHitPoint != null) {
                if (mainHitPoint.distTo(positionInverted) > res.getIntersectionInfo().distTo(positionInverted)) {
                    mainHitPoint = res.getIntersectionInfo();
                    if (location.getMyShip().getGameSide() != res.getTarget().getGameSide()) {
                        enemyPos = res.getTarget();
                    }
                }
            } else {
                mainHitPoint = res.getIntersectionInfo();
                if (location.getMyShip().getGameSide() != res.getTarget().getGameSide()) {
                    enemyPos = res.getTarget();
                }
            }
        }
        // The armor readout is reset on every call and set only when the ray meets a module of an
        // enemy.
        indicators.setArmor(-1, 0);
        if (enemyPos != null) {
            conditionSight.setArgs(0,
                    location.getMyShip().getGameSide().ordinal(), 4, 0);
            HitResult modulesResult = location.getGameEngine().getBombEngine().getHitDetector().traceModules(positionInverted, traceTarget, 0, conditionSight);
            boolean pierced;
            // On a module hit, the own tank's piercing value at that point is compared with the
            // module result's id. Cursor style 1 marks pierced, 3 not pierced, and 0 no enemy
            // under the sight. No module hit counts as pierced.
            if (modulesResult.getIntersectionInfo() != null) {
                float armorPiercing = ((ClientTank) location.getMyShip()).getArmorPiercing(modulesResult.getIntersectionInfo());
                indicators.setArmor(modulesResult.id, armorPiercing);
                pierced = armorPiercing > modulesResult.id;
            } else {
                pierced = true;
                indicators.setArmor(-1, 0);
            }
            indicators.setCursorStyle(pierced ? 1 : 3);
        } else {
            indicators.setCursorStyle(0);
        }
        return mainHitPoint;
    }

    /**
     * Returns a fresh Current() for the active mode, and the saved slot for any other mode.
     */
    public CameraStatus getStatus(int stage) {
        if (stage == currentCameraStatusIndex) {
            return Current();
        } else {
            return cameraStatuses[stage];
        }
    }

    public MovingObject getTargetEnemy() {
        return bestObject;
    }

    public boolean canPick() {
        return true;
    }

    public Vector3d getTargetPosition(Vector3d out) {
        return out.set(realTargetPoint);
    }

    /**
     * Returns no velocity in the zoomed sight. Otherwise it reads pickedEnemy first, then
     * bestObject, into a shared container that the next call overwrites.
     */
    public Vector2d getTargetVelocity() {
        if (isInnerSightActive()) {
            return null;
        }
        if (pickedEnemy != null) {
            pickedEnemy.getLinearVelocityVector(targetVelocityContainer);
            return targetVelocityContainer;
        }
        if (bestObject != null) {
            bestObject.getLinearVelocityVector(targetVelocityContainer);
            return targetVelocityContainer;
        }
        return null;
    }

    public int getType() {
        return isInnerSightActive() ? TYPE_TANK_ZOOM : TYPE_TANK_UNZOOM;
    }

    public ZoomIndicator getZoomIndicator() {
        return zoomIndicator;
    }

    public boolean isActive() {
        return isSightActive();
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isEnemyHeathVisible() {
        return healthVisible;
    }

    /**
     * The zoomed sight holds when zoom is allowed and the smoothed customLength, not the requested
     * distance, is below ZOOM_MAX_DISTANCE. With 20, a length of 19.9 is zoomed and 20 is not.
     */
    public boolean isInnerSightActive() {
        return isSightActive() && zoomMode && customLength < ZOOM_MAX_DISTANCE;
    }

    public boolean isMove() {
        return move;
    }

    /**
     * Restores the mode saved in onStartPut. It recomputes totalFreeCam, which soldierPut feeds.
     */
    public void onEndPut() {
        soldierPut = false;
        setType(preSoldierState, false);
        updateCam();
    }

    public boolean isShootingDirection() {
        return false;
    }

    public boolean isShootingEverywhere() {
        return false;
    }

    public boolean isSkyWatching() {
        return skyWatching;
    }

    public boolean isSightActive() {
        return true;
    }

    public boolean isTotalFreeCam() {
        return totalFreeCam;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Counts userMovingTime down only once the user has stopped, so movePositionSoftly resumes
     * when it reaches zero.
     */
    public void onGraphicTact(long time, int dt) {
        ClientShip ship = location.getMyShip();
        if (ship == null) {
            return;
        }
        if (!userMoving) {
            if (userMovingTime > 0) {
                userMovingTime = userMovingTime - dt;
            }
        }
        zoomIndicator.update();
        sector3dIndicator.update(location, ship);
    }

    /**
     * Runs when the smoothed length crosses ZOOM_MAX_DISTANCE. Switching slots loads the new
     * mode's saved distance through setStatus.
     */
    protected void onInnerChanged() {
        setType(getType(), false);
    }

    /**
     * Turns a drag delta into rotation rates. After the double negation, x is scaled by −0.0005
     * and y by +0.0005; outside the zoomed sight y is cut to 30%. Delta (100, 40) gives (−0.05,
     * 0.02), or (−0.05, 0.006) unzoomed. A null delta clears the rates without setting move.
     */
    public void onMove(Vector2d delta) {
        if (delta == null) {
            moveVector.set(0, 0);
            return;
        }
        moveVector.set(delta).scale(-SIGHT_MOVING_SPEED);
        moveVector.setY(-moveVector.getY());
        if (!isInnerSightActive()) {
            moveVector.setY(moveVector.getY() * SIGHT_Y_FACTOR);
        }
        move = true;
    }

    /**
     * Sets the recoil impulse. Cannons with a count above 1 and a positive fire rate get
     * fireRate/1000, capped at 1 (250 gives 0.25); all others get 1. Ignored when there is no own
     * ship.
     */
    public void onShoot(Cannon cannon) {
        if (location.getMyShip() != null) {
            if (cannon.getCount() > 1 && cannon.getFireRate() > 0) {
                shootAdvancer = Math.min(1, cannon.getFireRate() / 1000.0f);
            } else {
                shootAdvancer = 1.0f;
            }
        }
    }

    /**
     * Enters soldier placement: drops any lock or pick, saves the distance and angle, remembers
     * the mode to return to, and switches to the soldier slot with its angle seeded from the
     * current one.
     */
    public void onStartPut() {
        soldierPut = true;
        gluedEnemy = null;
        pickedEnemy = null;
        soldierSavedDistance = distance;
        soldierSavedAngle = cameraVector.getAngleY();
        soldierStage = 0;
        soldierTargetAngle = -1.56079640f;
        preSoldierState = currentCameraStatusIndex;
        cameraStatuses[TYPE_TANK_SOLDIER].setAngle(cameraVector.getAngleY());
        setType(TYPE_TANK_SOLDIER, false);
        updateCam();
    }

    public void onUp(Vector2d vector) {
        move = false;
        moveVector.set(0, 0);
    }

    /**
     * Projects a world point to screen coordinates in place, applying the scene scale and
     * transform.posY to y first. Callers treat x and y within ±1 as on screen and z as depth.
     */
    protected void project(Vector3d vec) {
        float scale = location.getScene().getScaleX();
        float x = vec.x * scale;
        float y = vec.y * scale;
        float z = vec.z * scale;
        float[] data = location.getRenderer().projectOnScreen(x, transform.posY(y), z, 7);
        vec.set(data[0], data[1], data[2]);
    }

    /**
     * Kept as the normal limits because setCustomDistance reapplies either these or the sight
     * limits every frame, replacing what the base class holds.
     */
    public void restrictAngleY(float min, float max) {
        normalAngleMax = max;
        normalAngleMin = min;
        super.restrictAngleY(min, max);
    }

    /**
     * The base controller gets a minimum of 1; the real minimum goes to restrictedMinDistance for
     * setDistance, unzoom and setType. All three slots are rebuilt, replacing any saved state, and
     * GameMode.mode 0 starts unzoomed. The current slot is then refreshed, and a forced setType
     * applies it.
     */
    public void restrictDistance(float minDist, float maxDist) {
        restrictedMinDistance = minDist;
        super.restrictDistance(1, maxDist);
        cameraStatuses[TYPE_TANK_ZOOM] = getDefaultZoomStatus();
        cameraStatuses[TYPE_TANK_UNZOOM] = getDefaultUnzoomTankStatus();
        cameraStatuses[TYPE_TANK_SOLDIER] = new CameraStatus(cameraVector.getMaxLength() + ZOOM_MAX_DISTANCE, -1.56079640f);
        if (customLength < minDist) {
            setDistance(minDist);
        }
        if (GameMode.mode == 0) {
            setDistance(unzoom());
            customLength = unzoom();
        }
        cameraStatuses[getType()] = Current();
        setType(getType(), true);
    }

    /**
     * Angle limits applied in the zoomed sight and in the unzoomed mode.
     */
    public void restrictSightAngleY(float min, float max) {
        sightAngleMax = max;
        sightAngleMin = min;
    }

    /**
     * Blends the new rate into angleH with interpolator, then rotates. In the zoomed sight the
     * rate is negated and scaled by zoomMoveFactor·zoomFactor^1.2, so a narrower view turns more
     * slowly. Ignored while disabled or while placing a soldier.
     */
    public void rotateHorizontally(float degrees) {
        if (!enable || soldierPut) {
            return;
        }
        angleH = (1 - interpolator) * degrees + interpolator * angleH;
        if (isInnerSightActive()) {
            super.rotateHorizontally(-(float) (zoomMoveFactor * Math.pow(zoomFactor, ZOOM_SPEEDINV_POWER) * angleH));
        } else {
            super.rotateHorizontally(isSightActive() ? angleH : -angleH);
        }
    }

    /**
     * Vertical counterpart of rotateHorizontally, filtering angleV the same way.
     */
    public void rotateVertically(float degrees) {
        if (!enable || soldierPut) {
            return;
        }
        angleV = (1 - interpolator) * degrees + interpolator * angleV;
        if (isInnerSightActive()) {
            super.rotateVertically(-(float) (zoomMoveFactor * Math.pow(zoomFactor, ZOOM_SPEEDINV_POWER) * angleV));
        } else {
            super.rotateVertically(isSightActive() ? angleV : -angleV);
        }
    }

    /**
     * Disabling gluing also releases the current lock, and updateEngineTact will not take a new
     * one.
     */
    public void setCanGlue(boolean canGlue) {
        this.canGlue = canGlue;
        if (!canGlue) {
            gluedEnemy = null;
        }
    }

    /**
     * Smooths the length and hands the base controller the orbit part, customLength − 20, which is
     * negative in the zoomed sight. It sets the field of view with zoomFactor = 0.05 +
     * (customLength − 5)/15·0.95, so length 12.5 gives 0.525 and 5 gives 0.05. It also picks angle
     * limits per mode, hides the own tank model in the zoomed sight, and calls onInnerChanged when
     * the mode flipped.
     */
    protected void setCustomDistance(float dt) {
        updateCustomLength();
        super.setDistance(customLength - ZOOM_MAX_DISTANCE);
        boolean oldMode = currentMode;
        if (isInnerSightActive()) {
            zoomFactor = MIN_ZOOM_FACTOR + (customLength - ZOOM_MIN_DISTANCE) / (ZOOM_MAX_DISTANCE - ZOOM_MIN_DISTANCE) * (1 - MIN_ZOOM_FACTOR);
            volume.setPrespectiveProjection(normalFOV * zoomFactor, origZNear, volume.getZfar());
            super.restrictAngleY(sightAngleMin, sightAngleMax);
            currentMode = true;
        } else {
            zoomFactor = 1;
            volume.setPrespectiveProjection(normalFOV, origZNear, volume.getZfar());
            if (currentCameraStatusIndex == TYPE_TANK_UNZOOM) {
                super.restrictAngleY(sightAngleMin, sightAngleMax);
            } else {
                super.restrictAngleY(normalAngleMin, normalAngleMax);
            }
            currentMode = false;
        }
        // soldierStage moves toward 1 while placing and toward 0 otherwise, keeping exp(−0.01·dt)
        // of its old value (about 0.85 at dt 16). The zoomed sight forces it to 0.
        float factor = (float) Math.exp(-0.01d * dt);
        soldierStage = (soldierPut && soldierStage <= 1 ? 1 : 0) * (1 - factor) + factor * soldierStage;
        if (isInnerSightActive()) {
            soldierStage = 0;
        }
        cameraVector.setForcedScale(soldierStage);
        cameraVector.setForcedAngleY(soldierTargetAngle);
        if (oldMode != currentMode) {
            onInnerChanged();
        }
        if (location.getMyShip() != null && location.getMyShip().isAlive()) {
            location.getMyShip().getModelObj().setVisible(!isInnerSightActive());
        }
        movePosition(!isInnerSightActive());
    }

    /**
     * Without zoom, lengths below restrictedMinDistance + ZOOM_MAX_DISTANCE are raised to that
     * value. Every length is then clamped to [ZOOM_MIN_DISTANCE, ZOOM_MAX_DISTANCE + maximum
     * length].
     */
    public void setDistance(float d) {
        if (!zoomMode) {
            if (d < restrictedMinDistance + ZOOM_MAX_DISTANCE) {
                d = restrictedMinDistance + ZOOM_MAX_DISTANCE;
            }
        }
        distance = Geom.clamp(d, ZOOM_MIN_DISTANCE, ZOOM_MAX_DISTANCE + cameraVector.getMaxLength());
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Controls visibility only and stops drag input. enable, which the rotate methods check, is a
     * separate flag set by setEnable.
     */
    public void setEnabled(boolean enabled) {
        visible = enabled;
        onUp(null);
    }

    /**
     * Synchronized with update, so a pick made from another thread never lands in the middle of a
     * frame.
     */
    public synchronized void setEnemy(MovingObject enemy) {
        pickedEnemy = enemy;
    }

    /**
     * Only a real change recomputes totalFreeCam and captures the aim point again.
     */
    public void setFreeCam(boolean freeCam) {
        if (this.freeCam != freeCam) {
            this.freeCam = freeCam;
            updateCam();
        }
    }

    public void setLaserRadius(float laserRadius) {
        this.laserRadius = laserRadius;
    }

    public void setLocalShootVector(float x, float y, float z) {
        localPos.set(x, y, z);
    }

    public void setMainTankCam(boolean mainTankCam) {
        if (this.mainTankCam != mainTankCam) {
            this.mainTankCam = mainTankCam;
            updateCam();
        }
    }

    public void setSightMode(boolean mode) {
        sightMode = mode;
    }

    /**
     * Only the distance is applied; the saved angle is not restored here.
     */
    public void setStatus(CameraStatus status) {
        setDistance(status.getDistance());
    }

    /**
     * Same absolute aim as forceUpdateAngles, but toward a given point. cameraTarget must be a
     * ClientTank.
     */
    public void setTargetPosition(Vector3d targetPosition) {
        ClientTank tank = (ClientTank) cameraTarget;
        Vector3d with = isInnerSightActive() ? tank.getTargetPositionZoom(new Vector3d()) : tank.getTargetPositionUnZoom(new Vector3d());
        Vector3d delta = new Vector3d();
        delta.set(with).sub(targetPosition);
        float angleV = -delta.getYAngle();
        float angleH = delta.getXYAngle();
        cameraVector.setAngleY(angleV);
        cameraVector.setAngleZ(angleH);
        justFoundNew = true;
    }

    /**
     * Saves the live state into the slot being left, clamping a zoom slot to at most zoom() and an
     * unzoom slot to at least unzoom(), then clamps and applies the new slot. Leaving unzoom at 30
     * with unzoom() 40 stores 40. The soldier slot's distance is reset on every entry. Without
     * force and with the same type, only the saved angle is refreshed.
     */
    public void setType(int type, boolean force) {
        if (force || currentCameraStatusIndex != type) {
            if (type == TYPE_TANK_SOLDIER) {
                cameraStatuses[type].setDistance(ZOOM_MAX_DISTANCE + restrictedMinDistance + cameraVector.getMaxLength());
            }
            cameraStatuses[currentCameraStatusIndex] = Current();
            if (currentCameraStatusIndex == TYPE_TANK_ZOOM) {
                if (cameraStatuses[currentCameraStatusIndex].getDistance() > zoom()) {
                    cameraStatuses[currentCameraStatusIndex].setDistance(zoom());
                }
            } else if (currentCameraStatusIndex == TYPE_TANK_UNZOOM) {
                if (cameraStatuses[currentCameraStatusIndex].getDistance() < unzoom()) {
                    cameraStatuses[currentCameraStatusIndex].setDistance(unzoom());
                }
            }
            if (currentCameraStatusIndex != type) {
                if (type == TYPE_TANK_ZOOM) {
                    if (cameraStatuses[type].getDistance() > zoom()) {
                        cameraStatuses[type].setDistance(zoom());
                    }
                } else if (type == TYPE_TANK_UNZOOM) {
                    if (cameraStatuses[type].getDistance() < unzoom()) {
                        cameraStatuses[type].setDistance(unzoom());
                    }
                }
            }
            currentCameraStatusIndex = type;
            setStatus(cameraStatuses[type]);
        } else {
            cameraStatuses[currentCameraStatusIndex].setAngle(cameraVector.getAngleY());
        }
    }

    /**
     * Starts a 2000 countdown while moving. Stopping leaves the count for onGraphicTact to run
     * down.
     */
    public void setUserMovingTime(boolean userIsMoving) {
        userMoving = userIsMoving;
        if (userMoving) {
            userMovingTime = 2000;
        }
    }

    /**
     * Turning zoom off requests unzoom() when the smoothed length is inside the sight range, and
     * calls onDisable. Turning zoom on changes nothing else.
     */
    public void setZoomAvailability(boolean available) {
        zoomMode = available;
        if (!zoomMode) {
            if (customLength < ZOOM_MAX_DISTANCE) {
                setDistance(unzoom());
            }
            onDisable();
        }
    }

    public void setZoomMoveFactor(float factor) {
        zoomMoveFactor = factor;
    }

    /**
     * Midpoint of the orbit range, offset by ZOOM_MAX_DISTANCE: a minimum of 10 and a maximum
     * length of 30 give 40.
     */
    public float unzoom() {
        return ZOOM_MAX_DISTANCE + (restrictedMinDistance + cameraVector.getMaxLength()) / 2;
    }

    /**
     * Swings the camera toward behind the player's model, at π + model angle, by −0.004·dt times
     * the shortest angle difference. dt 16 and a difference of 0.5 rotate by −0.032. Skipped while
     * the user moved recently, unless force is set.
     */
    public void movePositionSoftly(float dt, boolean force) {
        if (userMovingTime > 0 && !force) {
            return;
        }
        float playerAngle = ((MovingObject) location.getMyShip().getControllable()).getModelAngleRight();
        float angleToBack = Geom.angleMinDist((float) Math.PI + playerAngle, getAngleZ());
        float k = -0.004f * dt * angleToBack;
        cameraVector.rotateZ(k);
    }

    public void update(long time, float dt) {
        synchronized (this) {
            // Recoil: the extra Y angle gains shootAdvancer·dt/1000, decays by exp(−0.004·dt), is
            // clamped to [0, 0.1] and is multiplied by 0.5 in the zoomed sight before storing.
            // shootAdvancer itself decays by exp(−0.01·dt).
            float shootFactor = ((TankCameraVector) cameraVector).getAdditionalAngleY();
            shootAdvancer *= Math.exp(-dt * 0.01f);
            shootFactor += shootAdvancer * dt * 0.001f;
            shootFactor *= Math.exp(-dt * 0.004f);
            shootFactor = Geom.clamp(shootFactor, 0.0f, 0.1f);
            shootFactor *= isInnerSightActive() ? 0.5f : 1.0f;
            ((TankCameraVector) cameraVector).setAdditionalAngleY(shootFactor);
            updateTankIndicator();
            interpolator = (float) Math.exp(-INERTION_FACTOR * dt);
            if (isSightActive()) {
                rotateHorizontally(moveVector.getX() * dt);
                rotateVertically(moveVector.getY() * dt);
                checkEnemyHealth(dt);
            } else {
                onUp(null);
                rotateHorizontally(0);
                rotateVertically(0);
                bestObject = null;
                healthVisible = true;
                healthTimer = 0;
            }
            // Order matters here. updateGlue uses last frame's projected box. setCustomDistance
            // must run before customUpdate so mode and field of view are settled before the camera
            // is placed. updateEngineTact needs the fresh position and target for its traces.
            updateGlue();
            setCustomDistance(dt);
            updateChangeZoom();
            if (location.getMyShip() != null) {
                location.getMyShip().setCurrentCameraTargetHeight(isInnerSightActive() ? location.getMyShip().getCameraZoomHeight() : location.getMyShip().getCameraHeight());
            }
            customUpdate(dt);
            updateEnemyContour();
            // dt arrives here in milliseconds.
            updateEngineTact(time, (int) dt);
            // With a free camera, the aim point follows the tank body from localPos instead of the
            // view ray.
            if (!totalFreeCam) {
                realTargetPoint.set(updateTargetPosition());
            } else {
                ((ClientTank) location.getMyShip()).getCommon().getBody().getGraphicTransform(tankTransform);
                tankTransform.mul(realTargetPoint.set(localPos));
            }
            updateCross();
            updateProjected();
            indicators.update(dt);
            ClientTank myShip = ((ClientTank) location.getMyShip());
            if (myShip != null) {
                indicators.setAlpha(myShip.getStage());
            }
            // Counts the seconds an alive enemy stays known, and resets to 0 otherwise.
            if (getObservableEnemy() != null) {
                observableTime += dt * 0.001f;
            } else {
                observableTime = 0;
            }
            if (isSightActive() && visible) {
                if (!disableMoment) {
                    onEnable();
                }
                disableMoment = true;
            } else {
                if (disableMoment) {
                    onDisable();
                }
                disableMoment = false;
            }
        }
    }

    /**
     * totalFreeCam is set by any of the three free modes. The first cannon's current aim point is
     * stored in tank-local coordinates, so it stays fixed to the tank while the view is free.
     * Without an own ship, only the flag is updated.
     */
    protected void updateCam() {
        totalFreeCam = freeCam || mainTankCam || soldierPut;
        if (location.getMyShip() == null) {
            return;
        }
        if (totalFreeCam) {
            ClientTank tank = (ClientTank) location.getMyShip();
            tank.getCommon().getBody().getGraphicTransform(tankTransform);
            boolean hasActiveCannon = tank.getFirstCannon() != null;
            if (hasActiveCannon) {
                tankTransform.invmul(localPos.set(tank.getFirstCannon().getRealTargetPoint()));
            }
        }
    }

    /**
     * Turning the zoomed sight on or off changes the pivot, so the angles are re-aimed at
     * realTargetPoint to keep the aim steady. While the soldier blend is above 0.01 the method
     * returns before prevInner is updated, so the change is handled once the blend settles.
     */
    public void updateChangeZoom() {
        if (soldierStage > 0.01) {
            return;
        }
        boolean newInner = isInnerSightActive();
        if (newInner != prevInner) {
            if (cameraTarget instanceof ClientTank) {
                forceUpdateAngles();
            }
        }
        prevInner = newInner;
    }

    void updateCross() {
        if (pickedEnemy != null && (pickedEnemy.isDead() || !((TankCommonContainer) pickedEnemy).getCommon().getBody().isVisible())) {
            pickedEnemy = null;
            gluedEnemy = null;
        }
        Vector3d proj = modelObjPos.set(realTargetPoint);
        project(proj);
        // An aim point off screen drops the pick but keeps the lock.
        if (proj.x < -1 || proj.x > 1 || proj.y < -1 || proj.y > 1) {
            pickedEnemy = null;
        }
    }

    /**
     * Traces from the pivot toward the camera over the maximum length with radius 20·invScale; the
     * free length becomes islandDistance, or twice the maximum when clear. The requested distance
     * is snapped as in fixDistance and smoothed into customLength. It is then raised to
     * ZOOM_MAX_DISTANCE + restrictedMinDistance when zoom is off or the sight hidden, and capped
     * at islandDistance + ZOOM_MAX_DISTANCE so the orbit part stays clear of static geometry.
     */
    protected void updateCustomLength() {
        // cameraTargetVector and positionInverted are used as scratch here. customUpdate refills
        // cameraTargetVector later in the same update.
        Vector3d worldPos = transform.pos(cameraTargetVector.set(target));
        Vector3d targetIsland = transform.pos(positionInverted.set(position).sub(target).normalize().scale(cameraVector.getMaxLength()).add(target));
        targetIsland = location.getGameEngine().intersectStatic(worldPos, targetIsland, 20.0f * transform.getInvScale());
        float targetLength;
        if (targetIsland != null) {
            islandDistance = worldPos.distTo(targetIsland);
        } else {
            islandDistance = cameraVector.getMaxLength() * 2;
        }
        float autozoom = (cameraVector.getMaxLength() + ZOOM_MAX_DISTANCE + unzoom()) / 2;
        targetLength = distance;
        if (targetLength > unzoom() && targetLength < autozoom) {
            targetLength = unzoom();
        } else if (targetLength > autozoom) {
            targetLength = ZOOM_MAX_DISTANCE + cameraVector.getMaxLength();
        }
        customLength = (1 - interpolator) * targetLength + customLength * interpolator;
        if (!zoomMode || !visible) {
            customLength = Math.max(ZOOM_MAX_DISTANCE + restrictedMinDistance, customLength);
        }
        if (customLength > islandDistance + ZOOM_MAX_DISTANCE) {
            customLength = islandDistance + ZOOM_MAX_DISTANCE;
        }
        customLength = Geom.clamp(customLength, ZOOM_MIN_DISTANCE, ZOOM_MAX_DISTANCE + cameraVector.getMaxLength());
    }

    /**
     * The outline follows lastKnownEnemy. The previous outline is switched off when the enemy
     * changes, is lost, or the own ship is dead, and the outline of a new enemy is switched on.
     */
    void updateEnemyContour() {
        if ((lastKnownEnemy == null || lastContouredObject != lastKnownEnemy) || (location.getMyShip() != null && !location.getMyShip().isAlive())) {
            if (lastContouredObject != null) {
                lastContouredObject.enableContour(false);
            }
            lastContouredObject = null;
        }
        if (lastKnownEnemy != null && lastContouredObject != lastKnownEnemy) {
            lastKnownEnemy.enableContour(true);
            lastContouredObject = lastKnownEnemy;
        }
    }

    /**
     * Chooses bestObject in rising priority: the live enemy under the sight, then the explicit
     * pick, then the locked enemy. With canGlue, a new best becomes the lock and sets
     * justFoundNew. enemyPos here still comes from the previous frame's trace, since
     * calculateHitPoint below replaces it. Own death clears every target.
     */
    public void updateEngineTact(long time, int dt) {
        if (location.getMyShip() == null) {
            return;
        }
        bestObject = null;
        if (enemyPos != null) {
            if (enemyPos.isAlive()) {
                bestObject = (MovingObject) enemyPos;
            }
        }
        if (pickedEnemy != null) {
            bestObject = pickedEnemy;
        }
        if (canGlue && bestObject != null && gluedEnemy != bestObject) {
            justFoundNew = true;
            gluedEnemy = bestObject;
        }
        if (gluedEnemy != null) {
            bestObject = gluedEnemy;
        }
        if (location.getMyShip().isDead()) {
            gluedEnemy = null;
            pickedEnemy = null;
            bestObject = null;
        }
        calculateHitPoint();
        // Marks the cursor as blocked when the hit point lies outside the first cannon's angle
        // limits. It is skipped if there is no cannon.
        if (location.getMyShip().getFirstCannon() != null && !location.getMyShip().getFirstCannon().inAngle(hitPoint)) {
            indicators.setCursorStyle(3);
        }
        // The label stays up for TEXT_SHOW_TIME after the last target, then hides and forgets
        // lastKnownEnemy.
        if (bestObject != null) {
            showDistanceTime = TEXT_SHOW_TIME;
            lastKnownEnemy = bestObject;
            indicators.setDistanceVisible(true);
        } else {
            showDistanceTime -= dt;
            if (showDistanceTime < 0) {
                indicators.setDistanceVisible(false);
                lastKnownEnemy = null;
            }
        }
        if (lastKnownEnemy != null) {
            // Planar distance, truncated to an integer.
            int distance = (int) location.getMyShip().getModelObjPos().getXYDist(lastKnownEnemy.getPosition());
            indicators.setDistance(distance);
        }
    }

    /**
     * Projects all eight corners of the locked tank's box, posed by its graphic transform, and
     * stores the screen-space size and centre for the next updateGlue. A lock that is not a
     * ForeignTank leaves the old values.
     */
    public void updateProjected() {
        if (gluedEnemy == null) {
            return;
        }
        if (!(gluedEnemy instanceof ForeignTank)) {
            return;
        }
        ((ForeignTank) gluedEnemy).getCommon().getBody().getGraphicTransform(tankTransform);
        Vector3d minAABB = ((ForeignTank) gluedEnemy).getCommon().getMinOOBB();
        Vector3d maxAABB = ((ForeignTank) gluedEnemy).getCommon().getMaxOOBB();
        projectTest(minAABB.x, minAABB.y, minAABB.z, true);
        projectTest(minAABB.x, minAABB.y, maxAABB.z, false);
        projectTest(minAABB.x, maxAABB.y, minAABB.z, false);
        projectTest(minAABB.x, maxAABB.y, maxAABB.z, false);
        projectTest(maxAABB.x, minAABB.y, minAABB.z, false);
        projectTest(maxAABB.x, minAABB.y, maxAABB.z, false);
        projectTest(maxAABB.x, maxAABB.y, minAABB.z, false);
        projectTest(maxAABB.x, maxAABB.y, maxAABB.z, false);
        sizeProjected.set(maxProjected).sub(minProjected);
        centerProjected.set(maxProjected).add(minProjected).scale(0.5f);
    }

    protected void updateTankIndicator() {
        zoomIndicator.enable(isInnerSightActive());
    }

    /**
     * A picked tank is aimed at at its tower. Otherwise the view hit is limited to cannon range:
     * with eye P, ray d to the hit and cannon C, it solves c·k² + b·k + a = 0 on the XY plane for
     * |P + k·d − C| = range. It keeps the larger root, capped at 1. With the cannon at P, range
     * 100 and a 300-long ray: a = −10000, b = 0, c = 90000, k = 1/3, a point 100 away.
     */
    protected Vector3d updateTargetPosition() {
        if (location.getMyShip() == null) {
            return realTargetPoint.set(0, 0, 0);//To avoid NullPointerException
        }
        Cannon cannon = location.getMyShip().getFirstCannon();
        if ((pickedEnemy != null) && (pickedEnemy instanceof ForeignTank)) {
            // The tower position is written into realTargetPoint and then copied into modelObjPos.
            return modelObjPos.set(((ForeignTank) pickedEnemy).getTowerPosition(realTargetPoint));
        }
        if (cannon != null) {
            cannon.setCutDistance(false);
        }
        Vector3d traceResult = traceTarget.set(hitPoint);
        targetInverted = transform.pos(targetInverted.set(target));
        positionInverted = transform.pos(positionInverted.set(position));
        if (cannon == null) {
            return traceResult;
        }
        cannon.localToWorldPos(cannon.getMainCannonLocalPosition(), cannonPos);
        Vector3d dirVector = traceResult.sub(positionInverted);
        float d = dirVector.dot(dirVector);
        // Обработка ситуации, когда цель прямо перед камерой
        if (d < 1) {
            return traceResult;
        }
        float dist = cannon.getDistance();
        // With a lock, the range becomes the distance to the locked enemy plus 2, and cut distance
        // is on for every ship type except artillery.
        if (gluedEnemy != null) {
            dist = location.getMyShip().getModelObjPos().distTo(gluedEnemy.getModelObjPos()) + 2;
            cannon.setCutDistance(location.getMyShip().getShipType() != ShipType.ARTILLERY);
        }
        float a = Geom.sqr(cannonPos.x - positionInverted.x) + Geom.sqr(cannonPos.y - positionInverted.y) - dist * dist;
        float b = -2 * ((dirVector.x * (cannonPos.x - positionInverted.x) + dirVector.y * (cannonPos.y - positionInverted.y)));
        float c = dirVector.x * dirVector.x + dirVector.y * dirVector.y;
        float D = b * b - 4 * c * a;
        // A negative discriminant means the ray never reaches the range circle.
        if (D < 0) {
            return traceResult;
        }
        D = (float) Math.sqrt(D);
        float k = Math.max((-b + D) / (2 * c), (-b - D) / (2 * c));
        k = k > 1 ? 1 : k;
        // The result lives in positionInverted, a shared scratch vector; update copies it into
        // realTargetPoint right away.
        return positionInverted.add(dirVector.scale(k));
    }

    /**
     * Midpoint of the zoom range, 12.5 with the current constants.
     */
    public float zoom() {
        return (ZOOM_MIN_DISTANCE + ZOOM_MAX_DISTANCE) / 2;
    }

    public void canSoldierPick(boolean canPick) {
    }

    /**
     * A press starts movement the same way a drag does.
     */
    public void onDown(Vector2d data) {
        onMove(data);
    }

    public void engineTact() {
    }

    public boolean allowShoot() {
        return false;
    }

    public void onChangeCount(long time, int dt) {
    }

    /**
     * Besides hiding both indicators, this also clears location's post scene.
     */
    protected void onDisable() {
        location.setPostScene(null);
        sector3dIndicator.setVisible(false);
        indicators.setVisible(false);
    }

    protected void onEnable() {
        indicators.setVisible(true);
        sector3dIndicator.setVisible(true);
    }

    public void setNeedRestrict(boolean need) {
    }

    public void onEngineTact(long time, int dt) {
    }
}
