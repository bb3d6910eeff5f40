/*
 * Builds an armed moving object around a TankCommon, which setCommon must supply before init or
 * any call that touches it. Body, tower, explosion, tick update and graphics update all go through
 * that common object, and the model sits in a container that init hangs under the common body.
 * processHitSum shows a hit sum and checkSumHit, given elapsed time, later hides and resets it.
 * Links to a mainTank and a povozka decide health-bar visibility, total death and the activity's
 * death notice.
 */
package com.talbevan.tank.client.ge;

import com.rensabex.core.Object3d;
import com.rensabex.core.Scene;
import com.talbevan.ge.gobj.ArmedMovingObject;
import com.talbevan.ge.gobj.MovingObject;
import com.talbevan.ge.shoot.HitResult;
import com.talbevan.ge.shoot.Shell;
import com.talbevan.piratesfight.client.Activity3D;
import com.talbevan.tank.client.d3.TankTransform;
import com.talbevan.tank.client.gui.minimap.TankMarker;
import com.talbevan.tank.client.shoot.TankShell;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;

import java.util.List;

public class ForeignTank extends ArmedMovingObject implements TankCommonContainer {
    private TankMarker marker;

    private boolean showHealthBar = true;

    private Object3d modelContainer;

    private TankCommon common;

    private TankCommonContainer povozka;

    private TankCommonContainer mainTank;

    private TankCommonContainer mainBMP;

    private int lastProcessedStep;

    public ForeignTank(int id, TankGameEngine gameEngine, Scene scene, Object3d modelObj, int objType, List<String> shells) {
        super(id, gameEngine, scene, modelObj, objType, shells);
        explosionEffect.setScale(0.05f, 0.05f, 0.05f);
        // setModel also creates the container on demand, so it is non-null after either path.
        if (modelContainer == null) {
            modelContainer = new Object3d();
        }
        modelContainer.transformByParent(false);
        modelContainer.setVisible(true);
    }

    /**
     * Each timer counts down by timeDelta; once it is no longer positive and its sum is still
     * shown, the sum is zeroed and its text hidden, just once. Example: timer 0.5, delta 0.3 gives
     * 0.2, then -0.1, and the third call hides the text.
     */
    public void checkSumHit(float timeDelta) {
        if (timeSumMyHit > 0) {
            timeSumMyHit -= timeDelta;
        } else if (isMyHitSumProcess) {
            isMyHitSumProcess = false;
            sumMyHits = 0;
            infoContainer.getMyHitText().setVisible(false);
        }
        if (timeSumOtherHit > 0) {
            timeSumOtherHit -= timeDelta;
        } else if (isOtherHitSumProcess) {
            isOtherHitSumProcess = false;
            sumOtherHits = 0;
            infoContainer.getOthersHitText().setVisible(false);
        }
    }

    @Override
    public void sightUpdate(float timeDelta, long time) {
    }

    @Override
    public void explosion(HitResult hit, Shell shell) {
        common.explosion(hit, shell);
    }

    @Override
    public TankCommon getCommon() {
        return common;
    }

    @Override
    public int getLastProcessedStep() {
        return lastProcessedStep;
    }

    public TankMarker getMarker() {
        return marker;
    }

    @Override
    public Object3d getModelObj() {
        return common.getBody();
    }

    /**
     * With nickHeight 0 the point is one unit above the tower position, otherwise nickHeight above
     * the tower centre; the height is added after the body transform, so it lies along the
     * transformed z axis.
     */
    public Vector3d getNickPosition(Vector3d position) {
        if (nickHeight == 0) {
            getTowerPosition(position);
            position.z += 1;
        } else {
            getTowerPositionCenter(position);
            position.z += nickHeight;
        }
        return position;
    }

    public TankCommonContainer getPovozka() {
        return povozka;
    }

    @Override
    public Vector3d getTargetPosition(Vector3d acceleration) {
        return acceleration.set(modelObjPos).add(0, 0, currentCameraTargetHeight);
    }

    /**
     * Applies the body's graphic transform to the tower's position, overwriting and returning the
     * caller's vector.
     */
    public Vector3d getTowerPosition(Vector3d position) {
        position.set(common.getTower().getPositionX(), common.getTower().getPositionY(), common.getTower().getPositionZ());
        common.getBody().getGraphicTransformUnsafe().mul(position);
        return position;
    }

    /**
     * Keeps only the tower's height, with x and y zeroed, before transforming.
     */
    public Vector3d getTowerPositionCenter(Vector3d position) {
        position.set(0, 0, common.getTower().getPositionZ());
        common.getBody().getGraphicTransformUnsafe().mul(position);
        return position;
    }

    /**
     * The common object is initialised with this tank before its body gets the model container and
     * before the route engines are read from it.
     */
    @Override
    public void init() {
        super.init();
        common.init(this);
        common.getBody().addChild(modelContainer);
        routeEngine = common.getPhysRouteEngine();
        graphRouteEngine = common.getGraphRouteEngine();
    }

    public void initMarker(TankMarker.type type) {
        if (marker == null) {
            marker = new TankMarker(this, type);
        } else {
            marker.setType(type);
        }
        infoContainer.setEnemy(type);
    }

    @Override
    protected void initTransform() {
        transform = new TankTransform();
    }

    @Override
    public boolean isAlive() {
        return !isDead();
    }

    public boolean isSoldier() {
        return this.mainBMP != null;
    }

    /**
     * The povozka link is checked first, then mainTank; with a link, both tanks must be dead.
     * Linked objects must be MovingObject instances for the casts.
     */
    public boolean isTotallyDead() {
        if (povozka != null) {
            return this.isDead()
                    && ((MovingObject) povozka).isDead();
        } else if (mainTank != null) {
            return this.isDead()
                    && ((MovingObject) mainTank).isDead();
        } else {
            return this.isDead();
        }
    }

    @Override
    public void onTact(float timeDelta) {
        super.onTact(timeDelta);
        common.update();
    }

    /**
     * The sum is shown negated, so 35 reads -35; the raised flag lets checkSumHit hide and reset
     * it later.
     */
    public void processHitSum(boolean isMyHit) {
        if (isMyHit) {
            isMyHitSumProcess = true;
            infoContainer.getMyHitText().setText(String.valueOf(-sumMyHits));
            infoContainer.getMyHitText().setVisible(true);
        } else {
            isOtherHitSumProcess = true;
            infoContainer.getOthersHitText().setText(String.valueOf(-sumOtherHits));
            infoContainer.getOthersHitText().setVisible(true);
        }
    }

    @Override
    protected void addWakeEffect() {
    }

    /**
     * The shell must be a TankShell; its shot point comes from the shooter cannon before the base
     * class adds its parameters.
     */
    @Override
    public Shell setAdditionalShellParams(Shell shell) {
        TankShell tankShell = (TankShell) shell;
        tankShell.setShotPoint(shell.getShooterCannon().getCannonPosition(shell.getShotShells()));
        return super.setAdditionalShellParams(shell);
    }

    @Override
    public void setAlive() {
        super.setAlive();
        common.onAlive();
        infoContainer.setCritBarVisible(true);
    }

    public void setCommon(TankCommon common) {
        this.common = common;
    }

    /**
     * The activity is told only when the povozka is a ClientTank that is already dead.
     */
    @Override
    public void setDead() {
        super.setDead();
        common.onDead();
        infoContainer.setCritBarVisible(false);

        if (povozka != null && (povozka instanceof ClientTank)
                && ((ClientTank) povozka).isDead()) {
            gameEngine.getActivity3D().onDead();
        }
    }

    @Override
    public void setHealth(int maxHealth, int health) {
        super.setHealth(maxHealth, health);
        infoContainer.setHealth(this.health, this.maxHealth);
    }

    public void setLastProcessedStep(int value) {
        this.lastProcessedStep = value;
    }

    /**
     * Links both ways; mainTank must be a non-null ForeignTank or the cast or call fails.
     */
    public void setMainTank(TankCommonContainer mainTank) {
        this.mainTank = mainTank;
        ((ForeignTank) mainTank).setPovozka(this);
    }

    @Override
    public void setModel(Object3d modelObj) {
        if (modelContainer == null) {
            modelContainer = new Object3d();
        }
        // Old children are cleared so the container holds only the model the base call stores in
        // this.modelObj.
        modelContainer.removeAllChild();
        super.setModel(modelObj);
        modelContainer.addChild(this.modelObj);
        this.modelObj.setVisible(true);
    }

    /**
     * The health bar stays on only with no povozka or a ForeignTank one; a ClientTank povozka
     * hides it.
     */
    public void setPovozka(TankCommonContainer povozka) {
        this.povozka = povozka;
        showHealthBar = povozka == null || povozka instanceof ForeignTank;
    }

    @Override
    public void updateGraphics(float delta, long time) {
        super.updateGraphics(delta, time);
        common.updateGraphics(delta, time);
    }

    /**
     * Runs only for a server-visible body with the health bar allowed: a negative projected z
     * hides the box, any other z becomes its distance, and y is negated for its position.
     */
    @Override
    public void updateInfo(Activity3D activity) {
        boolean shouldUpdate = common.getBody().isServerVisible() && showHealthBar;
        if (shouldUpdate) {
            infoContainer.setDead(isDead());
            projectedPosition.set(0, 0, 0);
            activity.project(getNickPosition(projectedPosition));
            if (projectedPosition.z < 0) {
                infoContainer.setVisible(false);
            } else {
                infoContainer.setVisible(true);
                infoContainer.setDistance(projectedPosition.z);
            }
            infoContainer.setPosition(projectedPosition.x, -projectedPosition.y);
        } else {
            infoContainer.setVisible(false);
        }
    }
}
