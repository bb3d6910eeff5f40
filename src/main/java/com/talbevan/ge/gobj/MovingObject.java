/*
 * Keeps a displayed ship model in step with its simulated movement and adds the ship's game state:
 * health, hit tallies, sails, contour, sinking and an on-screen info panel. Each tick the
 * inherited move steps physics and calls onTact, which arms the first-frame flag and counts down
 * the hit-tally timers. updateGraphics then advances graphRouteEngine, copies its pose onto
 * modelObj and, on the first frame, reveals the model. updateInfo places infoContainer at the
 * projected model position. setModel moves the shared container and effects onto a new model, so
 * state tied to the old model is rebuilt there.
 */
package com.talbevan.ge.gobj;

import com.rensabex.core.FxWaterRenderer;
import com.rensabex.core.Mesh3dAnimator;
import com.rensabex.core.Object3d;
import com.rensabex.core.Rect2d;
import com.rensabex.core.Scene;
import com.rensabex.effects.Effect;
import com.rensabex.effects.SmoothAppearEffect;
import com.rensabex.glsettings.GLSettings;
import com.talbevan.ge.d3.CameraTarget;
import com.talbevan.ge.gobj.route.GraphRouteEngine;
import com.talbevan.ge.shoot.HitResult;
import com.talbevan.ge.shoot.Shell;
import com.talbevan.piratesfight.client.Activity3D;
import com.talbevan.piratesfight.client.gui.align.AligningContainer;
import com.talbevan.tank.client.gui.TankInfo;
import com.talbevan.tank.common.net.bean.game.GameSide;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.physics.Geom;
import com.talbevan.tank.common.types.EngineType;
import com.talbevan.tank.common.types.ShipType;

import java.util.List;
import java.util.Random;

public class MovingObject extends MovingObject0 implements CameraTarget {
    public static final int[] SAIL_WAVING = new int[]{0, 700, 1, 700};
    public static final int[] SAIL_CLOSE = new int[]{2, 500, 3, 500};
    public static final int[] SAIL_OPEN = new int[]{3, 500, 2, 500};
    private static final float WAVE_PERIOD_MS = 3000.0f;

    /**
     * Lives as a child of modelObj, so explosion() positions it in model-local space; the
     * constructor stops it and keeps it from being removed after it finishes, so it can be
     * restarted.
     */
    protected Effect explosionEffect = new Effect(5);
    private static final float WAVE_AMPLITUDE = Geom.deg2rad(5f);
    protected ShipType shipType;
    protected EngineType engineType;
    protected long clientId;
    protected String name;
    protected boolean isMyFleet;
    protected boolean shootAble = true;
    protected float radius;
    protected float targetWidth;
    protected float targetHeight;
    protected float targetLength;
    protected int range;
    protected int health = 0;
    protected int maxHealth = 0;
    /**
     * -1 until the first setHealth call, after which it lies in the range set by health /
     * maxHealth, or is 0 when maxHealth is 0.
     */
    protected float healthPercent = -1.0f;
    protected int damage;
    protected Vector3d modelObjPos = new Vector3d();
    protected Vector3d projectedPosition = new Vector3d();
    protected GameSide gameSide = null;
    //Drown fields
    private int drownRX = 0;
    private int drownRY = 0;
    private int drownRZ = 0;

    //Appear effect
    private SmoothAppearEffect appearEffect = new SmoothAppearEffect();
    private Random random = new Random();

    /**
     * True while a tally in sumMyHits is shown; checkSumHit clears the flag and the sum once
     * timeSumMyHit has run out.
     */
    protected boolean isMyHitSumProcess;
    protected boolean isOtherHitSumProcess;
    protected Object3d firstChildObj;
    private Mesh3dAnimator sailAnimator;
    private FxWaterRenderer renderer;
    private float waveTime;
    protected String nickname;
    /**
     * False until the first onTact, which then arms firstGraphicReduction; setAdded(false) arms it
     * again on the next tact.
     */
    private boolean added;
    protected float modelRotationY;
    protected float cameraHeight, currentCameraTargetHeight;
    protected float cameraZoomHeight;
    /**
     * Made once and moved onto each new model by setModel, so anything attached to it follows
     * model swaps.
     */
    private Object3d mainContainer = new Object3d();
    protected GraphRouteEngine graphRouteEngine;
    private Effect contourEffect;
    /**
     * Set by onTact and cleared by updateGraphics, which can run on a different call path, so it
     * is volatile.
     */
    protected volatile boolean firstGraphicReduction = false;
    protected Scene scene;

    protected int sumMyHits = 0;
    protected long timeSumMyHit = 0;
    protected int sumOtherHits = 0;
    protected long timeSumOtherHit = 0;
    protected Object3d modelObj;
    protected TankInfo infoContainer = new TankInfo();
    protected float nickHeight = 0;
    protected int height;
    private List<String> models;
    /**
     * setModel runs before height and models are assigned, so it must not rely on them; it relies
     * on mainContainer and the effects, which field initializers have already created.
     */
    public MovingObject(int id, Scene scene, Object3d modelObj, int height, List<String> models) {
        super(id, height);
        this.scene = scene;
        initHitPercent();
        explosionEffect.removeIfNotWork(false);
        explosionEffect.afterLife(false);
        explosionEffect.stop();
        explosionEffect.setScale(0.5f, 0.5f, 0.5f);
        setModel(modelObj);
        this.height = height;
        this.models = models;
        infoContainer.setVisible(false);
    }

    protected void onAppear() {
    }

    /**
     * Advances a looping clock and returns a sine swing of up to 5 degrees, in radians. For
     * example, 750 ms into the 3000 ms period gives a quarter turn, sin(pi/2) = 1 and the full
     * amplitude; 1500 ms gives 0.
     */
    private float wave(float deltaMs) {
        waveTime += deltaMs;
        // Modulo instead of reset keeps the overshoot: 2900 + 200 becomes 100, not 0.
        if (waveTime >= WAVE_PERIOD_MS) waveTime %= WAVE_PERIOD_MS;

        // waveTime/WAVE_PERIOD_MS maps to one full turn.
        return WAVE_AMPLITUDE * (float) Math.sin(waveTime * Geom.M_2PI_F / WAVE_PERIOD_MS /*rad*/);
    }

    /**
     * Adds to the running tally for own or others' hits and restarts its 1000-unit display window,
     * so hits close together add up. For example, 30 then 20 within the window show 50. A negative
     * hit also shows the repair indicator.
     */
    public void addHit(int hit, boolean my) {
        if (my) {
            sumMyHits += hit;
            timeSumMyHit = 1000;
            processHitSum(true);
        } else {
            sumOtherHits += hit;
            timeSumOtherHit = 1000;
            processHitSum(false);
        }
        if (hit < 0) infoContainer.setRepairVisible(true);
    }

    protected void addWakeEffect() {
        Effect effect = new Effect(35);
        modelObj.addChild(effect);
    }

    /**
     * deltaTime is the value onTact passes on. Because the timers are long, each subtraction drops
     * the fraction, so 1000 - 16.7 leaves 983. A tally clears one call after its timer falls to
     * zero or below. With steps of 400, the timer reads 600, 200 and -200, and the fourth call
     * resets the sum.
     */
    public void checkSumHit(float deltaTime) {
        if (timeSumMyHit > 0) {
            timeSumMyHit -= deltaTime;
        } else if (isMyHitSumProcess) {
            isMyHitSumProcess = false;
            sumMyHits = 0;
        }
        if (timeSumOtherHit > 0) {
            timeSumOtherHit -= deltaTime;
        } else if (isOtherHitSumProcess) {
            isOtherHitSumProcess = false;
            sumOtherHits = 0;
        }
    }

    public void cleanHitPercent() {
    }

    /**
     * Keeps maxHealth and may push health to zero or below, which isAlive reads as dead.
     */
    public void decHealth(int health) {
        setHealth(this.health - health, this.maxHealth);
    }

    /**
     * Meant to be called once per frame. Each call lowers the model by 1 and adds a fixed random
     * tilt. It returns true once z drops below -100, so a model starting at z 0 needs 101 calls.
     */
    public boolean drown() {
        boolean drawn = false;
        enableContour(false);
        modelObj.setPositionZ(modelObj.getPositionZ() - 1f);
        // The tilt is rolled on the first call. If all three rolls come out zero, the next call
        // rolls again.
        if (drownRX == 0 && drownRY == 0 && drownRZ == 0) {
            drownRX = random.nextInt(7) - 3;
            drownRY = random.nextInt(7) - 3;
            drownRZ = random.nextInt(7) - 3;
        }
        // The middle expression equals rotationY - drownRZ.
        modelObj.setRotation(modelObj.getRotationX() + drownRY, -(-modelObj.getRotationY() + drownRZ), modelObj.getRotationZ() + drownRY);
        // Ripples are drawn only while the hull is still above -70.
        if(renderer != null && modelObj.getPositionZ() > -70) {
            renderer.pressWater(posX(), posY(), -10f, true);
        }
        if (modelObj.getPositionZ() < -100.0f) drawn = true;

        return drawn;
    }

    /**
     * A contour is never created for a dead object. A second call with enable true stops the
     * previous effect before replacing contourEffect.
     */
    public void enableContour(boolean enable) {
        if(enable && !dead) {
            if (contourEffect != null) contourEffect.stop();
            contourEffect = new Effect(42);
            // The width scales with screen density but never drops below 2. For example, dpi 480
            // gives 9.6, and dpi 80 gives 1.6, which is raised to 2.
            contourEffect.setParamf(1, Math.max(2, GLSettings.dpi * 0.02f));
            // Binds the effect to the current model's native object, which is why setModel
            // rebuilds the contour after a swap.
            contourEffect.setParami(0, getModelObj().nativePtr);
            contourEffect.start();
        } else {
            if(contourEffect != null) {
                contourEffect.stop();
                contourEffect = null;
            }
        }
    }

    /**
     * Identity is the id plus the exact runtime class, so a subclass instance with the same id is
     * not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MovingObject that = (MovingObject) o;

        if (id != that.id) return false;

        return true;
    }

    public void explosion(HitResult hitResult, Shell shell) {
        // A hit that lands while the explosion is still playing starts no new one and does not
        // move it.
        if (!explosionEffect.isWork()) {
            Vector3d hitPoint = hitResult.getLocalHitPoint();
            // Y is negated when the local hit point is copied into the effect's position.
            explosionEffect.setPosition(hitPoint.x, -hitPoint.y, hitPoint.z);
            explosionEffect.start();
        }
    }

    /**
     * Caches the first child of modelObj. setModel resets the cache, because the child list changes
     * whenever the model changes.
     */
    public Object3d firstChildObj() {
        // A null result is not cached, so a model with no children is checked again on the next
        // call.
        if (firstChildObj == null) {
            int count = modelObj.childsCount();
            if (count > 0) {
                // Takes the child at index 0, ahead of the children that setModel appends.
                firstChildObj = modelObj.getChild(0);
            }
        }
        return firstChildObj;
    }

    public Shell setAdditionalShellParams(Shell shell) {
        return shell;
    }

    public float getCameraHeight() {
        return cameraHeight;
    }

    public float getCameraZoomHeight() {
        return cameraZoomHeight;
    }

    public long getClientId() {
        return clientId;
    }

    public AligningContainer getCritBar() {
        return infoContainer.getCritBar();
    }

    public int getDamage() {
        return damage;
    }

    public Rect2d getDrop() {
        return null;
    }

    public EngineType getEngineType() {
        return engineType;
    }

    public GameSide getGameSide() {
        return gameSide;
    }

    public int getHealth() {
        return health;
    }

    /**
     * Writes into the caller's vector instead of allocating one.
     */
    public void getHealthBarPosition(Vector3d vector3d) {
        vector3d.set(getModelObjPos());
    }

    public float getHealthPercent() {
        return healthPercent;
    }

    public int getHeight() {
        return height;
    }

    public long getId() {
        return id;
    }

    public TankInfo getInfoContainer() {
        return infoContainer;
    }

    public int getMaxHealth() {
        return maxHealth;
    }

    /**
     * out rad
     */
    public float getModelAngle() {
        return Geom.leftAngle(modelRotationY);
    }

    public float getModelAngleRight() {
        return modelRotationY;
    }

    public Object3d getModelObj() {
        return modelObj;
    }

    public Vector3d getModelObjPos() {
        return modelObjPos;
    }

    public float getModelPosX() {
        return modelObjPos.x;
    }

    public float getModelPosY() {
        return modelObjPos.y;
    }

    public List<String> getModels() {
        return models;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public float getRadius() {
        return radius;
    }

    public float getRange() {
        return range;
    }

    public ShipType getShipType() {
        return shipType;
    }

    public float getTargetHeight() {
        return targetHeight;
    }

    public float getTargetLength() {
        return targetLength;
    }

    @Override
    public Vector3d getTargetPosition(Vector3d vector3d) {
        // Fills the caller's vector with the model position and replaces z with the current camera
        // target height, which setCameraHeight and setCurrentCameraTargetHeight control.
        return vector3d.set(getModelObjPos()).setZ(currentCameraTargetHeight);
    }

    public float getTargetWidth() {
        return targetWidth;
    }

    /**
     * Matches equals, since equal ids give equal hashes. The shift folds the high 16 bits into the
     * low ones: id 65537 (0x10001) hashes to 0x10000.
     */
    @Override
    public int hashCode() {
        return id ^ (id >>> 16);
    }

    @Override
    public void init() {
        super.init();
        // Tags both collision bodies with this id, the side and their kind flag, so the physics
        // and sight models can be told apart.
        physShipModel.setArgs(id, gameSide.ordinal(), PHYS_MODEL, 0);
        sightShipModel.setArgs(id, gameSide.ordinal(), SIGHT_MODEL, 0);
    }

    @Override
    public boolean isAlive() {
        return health > 0;
    }

    public boolean isMyFleet() {
        return isMyFleet;
    }

    public boolean isShootAble() {
        return shootAble;
    }

    public boolean isTotallyDead() {
        return isDead();
    }

    @Override
    public void onMovementStart() {
        super.onMovementStart();
        // With no animator set, movement changes leave the sails untouched.
        if (sailAnimator != null) {
            // Queues the opening keys once, followed by the waving keys on repeat.
            sailAnimator.addKeys(SAIL_OPEN, false);
            sailAnimator.addKeys(SAIL_WAVING, true);
            sailAnimator.start();
        }
    }

    @Override
    public void onMovementStop() {
        super.onMovementStop();
        if (sailAnimator != null) {
            // The waving loop never ends by itself, so when the animator is repeating, the close
            // keys replace the loop; otherwise they are queued after the keys still pending.
            if (sailAnimator.isRepeat()) sailAnimator.setKeys(SAIL_CLOSE, false);
            else sailAnimator.addKeys(SAIL_CLOSE, false);
            sailAnimator.start();
        }
    }

    @Override
    public void onTact(float interp) {
        // The first tact after construction or setAdded(false) arms the one-time reveal in
        // updateGraphics.
        if (!added) {
            added = true;
            firstGraphicReduction = true;
        }
        checkSumHit(interp);
    }

    public void processHitSum(boolean my) {
        if (my) {
            isMyHitSumProcess = true;
        } else {
            isOtherHitSumProcess = true;
        }
    }

    public void remove() {
        appearEffect.hide();
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    public void setAdmin(boolean admin) {
        infoContainer.setAdmin(admin);
    }

    @Override
    public void setAlive() {
        super.setAlive();
        enableContour(false);
        infoContainer.getCritBar().setVisible(true);
    }

    public void setCameraHeight(float cameraHeight) {
        this.cameraHeight = cameraHeight;
        // Also resets the current target height, which setCurrentCameraTargetHeight can later
        // change on its own.
        currentCameraTargetHeight = cameraHeight;
    }

    public void setCameraZoomHeight(float cameraZoomHeight) {
        this.cameraZoomHeight = cameraZoomHeight;
    }

    public void setClientId(long clientId) {
        this.clientId = clientId;
    }

    public void setCurrentCameraTargetHeight(float currentCameraTargetHeight) {
        this.currentCameraTargetHeight = currentCameraTargetHeight;
    }

    public void setDamage(int damage) {
        this.damage = damage;
    }

    @Override
    public void setDead() {
        super.setDead();
        enableContour(false);
        infoContainer.getCritBar().setVisible(false);
    }

    public void setDrop(String drop) {
    }

    public void removeDrop() {
    }

    public void setEngineType(EngineType engineType) {
        this.engineType = engineType;
    }

    public void setGameSide(GameSide gameSide) {
        this.gameSide = gameSide;
    }

    /**
     * The percent is a fraction, not 0-100: 30 of 120 gives 0.25. A maxHealth of 0 gives 0 instead
     * of dividing by zero.
     */
    public void setHealth(int health, int maxHealth) {
        this.health = health;
        this.maxHealth = maxHealth;
        if (maxHealth != 0)
            healthPercent = (float) health / maxHealth;
        else healthPercent = 0;
    }

    public void setHealth(int health) {
        setHealth(health, maxHealth);
    }

    public void setHeight(int height) {
        this.height = height;
    }

    private void initHitPercent() {
    }

    public void setHitPercent(String percent) {
    }

    /**
     * graphRouteEngine must be assigned before this is called, because the limit is passed to both
     * route engines.
     */
    @Override
    public void setMaxSpeed(float maxSpeed) {
        super.setMaxSpeed(maxSpeed);
        graphRouteEngine.setMaxSpeed(maxSpeed);
    }

    /**
     * Swapping models detaches the shared container and the appear effect from the old model. It
     * then reattaches them, the explosion effect and a new wake effect to the new one. Finally it
     * recreates an active contour so it binds to the new model's native object.
     */
    public void setModel(Object3d model) {
        if (mainContainer != null) {
            mainContainer.remove();
        }
        appearEffect.remove();
        this.modelObj = model;
        // Clears the cached first child so firstChildObj() reads it from the new model.
        firstChildObj = null;
        Object3d container = mainContainer;
        if (container != null) {
            model.addChild(container);
        }
        explosionEffect.remove();
        modelObj.addChild(explosionEffect);
        modelObj.addChild(appearEffect);
        appearEffect.setTarget(modelObj);
        addWakeEffect();
        // Rebuilds the contour only if one was active, and only while the ship is not dead.
        enableContour(contourEffect != null);
    }

    public void setModels(List<String> models) {
        this.models = models;
    }

    public void setMyFleet(boolean myFleet) {
        isMyFleet = myFleet;
        infoContainer.setMyFleet(myFleet);
    }

    public void setName(String name) {
        // The panel is updated only when the name changes. A null argument still counts as a
        // change while this.name is set.
        if (this.name == null || !this.name.equals(name)) {
            this.name = name;
            infoContainer.setTankName(name);
        }
    }

    public void setNickHeight(float h) {
        this.nickHeight = h;
    }

    public void setNickName(String nickname) {
        // Stores the nickname and passes it to the panel in one expression.
        infoContainer.setName(this.nickname = nickname);
    }

    public void setRadius(Integer radius) {
        // A null radius becomes 0.
        this.radius = radius != null ? radius : 0;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public void setRenderer(FxWaterRenderer renderer) {
        this.renderer = renderer;
    }

    public void setSailAnimator(Mesh3dAnimator sailAnimator) {
        this.sailAnimator = sailAnimator;
    }

    public void setShipType(ShipType shipType) {
        this.shipType = shipType;
    }

    public void setShootAble(boolean shootAble) {
        this.shootAble = shootAble;
    }

    public void setTargetDimensions(float width, float length, float height) {
        this.targetWidth = width;
        this.targetHeight = height;
        this.targetLength = length;
    }

    public void setVoiceTalk(boolean value) {
    }

    public void showCritBar(boolean show) {
        // A dead ship always hides the bar, whatever show is.
        infoContainer.setCritBarVisible(!isDead() && show);
    }

    /**
     * The route engine is stepped first so the angle and position copied below are for this frame.
     */
    public void updateGraphics(float interp, long time) {
        graphRouteEngine.move(interp, time);
        if (firstGraphicReduction) {
            // On the first frame, angle smoothing is reset so the model starts at the real heading
            // rather than turning from a stale one.
            graphRouteEngine.resetAngleSmooth();
        }
        modelRotationY = graphRouteEngine.getAngle();
        modelObjPos.set(graphRouteEngine.getPosition());
        // transform converts engine coordinates into model coordinates, and the rotation is
        // converted from radians to degrees.
        modelObj.setPosition(transform.posX(modelObjPos.x), transform.posY(modelObjPos.y), transform.posZ(modelObjPos.z));
        modelObj.setRotationZ(Geom.rad2deg(transform.rotZ(modelRotationY)));

        // The one-time reveal: it shows the appear effect, except for ClientShip instances, makes
        // the model visible and calls the onAppear hook.
        if (firstGraphicReduction) {
            firstGraphicReduction = false;
            if (!(this instanceof ClientShip)) appearEffect.show();
            modelObj.setVisible(true);
            onAppear();
        }
        infoContainer.update(interp);
    }

    public void updateGraphicsAfter(float interp, long time) {
    }

    public void updateInfo(Activity3D activity) {
        // The panel is hidden while the model is, so it stays hidden until updateGraphics first
        // reveals the model.
        infoContainer.setVisible(modelObj.isVisible());
        activity.project(projectedPosition.set(modelObjPos));
        // Y is negated to turn the projected position into the panel's screen position.
        infoContainer.setPosition(projectedPosition.x, -projectedPosition.y);
    }

}
