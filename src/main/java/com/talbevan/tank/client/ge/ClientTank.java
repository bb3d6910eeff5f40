/*
 * Client-side player tank that works alone or paired with a ForeignTank set by setMainTank. When
 * paired, a stage value from 0 to 1 blends between the two: near 0 (MOVE) the main tank holds
 * control and the camera, near 1 (SHOOT) this tank does, and updateGraphics moves stage toward the
 * desired stage each frame. Body, route engines and death handling live in a TankCommon, which
 * setCommon must supply before init, setAlive or setDead. initMarker and setTankUpBattleInfo must
 * run before setMainTank or setDesiredStage.
 */
package com.talbevan.tank.client.ge;

import com.rensabex.core.Object3d;
import com.rensabex.core.Scene;
import com.talbevan.ge.d3.ICameraController;
import com.talbevan.ge.gobj.ClientShip;
import com.talbevan.ge.gobj.MovingObject;
import com.talbevan.ge.gobj.MovingObject0;
import com.talbevan.ge.shoot.Cannon;
import com.talbevan.ge.shoot.HitResult;
import com.talbevan.ge.shoot.Shell;
import com.talbevan.piratesfight.client.Activity3D;
import com.talbevan.tank.client.ClientSoldierManager;
import com.talbevan.tank.client.Effects.TrajectoryEffect;
import com.talbevan.tank.client.d3.TankTransform;
import com.talbevan.tank.client.gui.MovableUI.Mover;
import com.talbevan.tank.client.gui.TankCameraSight;
import com.talbevan.tank.client.gui.TankUpBattleInfo;
import com.talbevan.tank.client.gui.minimap.MyTankMarker;
import com.talbevan.tank.client.gui.minimap.MyTankView;
import com.talbevan.tank.client.shoot.TankShell;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.net.bean.game.statistic.CannonBallInfo_V20;
import com.talbevan.tank.common.net.bean.game.trajectory.Transform;
import com.talbevan.tank.common.physics.Geom;

import java.util.List;

public class ClientTank extends ClientShip implements TankCommonContainer {
	/**
	 * Ordinals matter: valueOf(int) indexes values(), so 0 is MOVE, 1 SHOOT and 2 TRANSITION, and
	 * any other index throws.
	 */
	public static enum ART_STAGE {
		MOVE,
		SHOOT,
		TRANSITION;

		public static ART_STAGE valueOf(int i) {
			return values()[i];
		}
	}

	private Mover mover;
	private TankCommon common;
	private Object3d modelContainer;
	private Transform bodyTransform = new Transform();
	private Transform towerTransform = new Transform();

	private ForeignTank mainTank;
	/**
	 * Blend factor between the main tank (0) and this tank (1); it only changes while a main tank
	 * is set.
	 */
	private float stage = 1;
	/**
	 * Scratch vectors overwritten on each target-position call.
	 */
	private Vector3d tmpVec = new Vector3d();
	private Vector3d tmpVec2 = new Vector3d();
	private Vector3d targetPosition = new Vector3d();

	private ART_STAGE desiredStage = ART_STAGE.MOVE;
	private ART_STAGE currentStage = desiredStage;

	private TrajectoryEffect clientTrajectory;
	private TrajectoryEffect clientTrajectoryMiniMarker;

	private int lastProcessedStep;

	public ClientTank(int _id, TankGameEngine _gameEngine, Scene _scene, Object3d _model, int _object_type, List<String> _infos) {
		super(_id, _gameEngine, _scene, _model, _object_type, _infos);

		// modelContainer has no field initializer, so a container created by setModel while the
		// superclass constructor runs is kept, not reset to null.
		modelContainer.transformByParent(false);
		modelContainer.setVisible(true);

		explosionEffect.setScale(0.05f, 0.05f, 0.05f);

		soldierManager = new ClientSoldierManager(this, _gameEngine);
	}

	public boolean canHitArmor(int armorPiercing, Vector3d collisionNormal) {
		// True only when the computed piercing strictly exceeds the given value.
		return getArmorPiercing(collisionNormal) > armorPiercing;
	}

	public float getArmorPiercing(Vector3d collisionNormal) {
		// Piercing comes from the selected ammo of the first cannon; with nothing selected the
		// result is 0.
		CannonBallInfo_V20 ammoType = (CannonBallInfo_V20) cannons.get(0).getAmmoManager().getSelected();
		if (ammoType == null) {
			return 0;
		}
		float result = 0;
		float max;
		float dampingFrom;
		int min;
		float distance;
		Cannon cannon = getFirstCannon();

		// len is the length of the given vector after worldToLocalPos on the first cannon, and
		// serves as the distance in the falloff below.
		float len = cannon.worldToLocalPos(collisionNormal).length();

		// Premium ammo uses the cannon's premium multiplier and coefficients; the distance is the
		// same in both branches.
		if (!ammoType.isPremium()) {
			max = ammoType.getArmorPiercing();
			max *= cannon.getArmorPiercing();
			dampingFrom = cannon.getDistance() * cannon.getArmorPiercingDampingStartCoefficient();
			min = Math.round(max * cannon.getMinArmorPiercingCoefficient());
			distance = cannon.getDistance();
		} else {
			max = ammoType.getArmorPiercing();
			max *= cannon.getArmorPiercingPremium();
			dampingFrom = cannon.getDistance() * cannon.getArmorPiercingDampingStartCoefficientPremium();
			min = Math.round(max * cannon.getMinArmorPiercingCoefficientPremium());
			distance = cannon.getDistance();
		}

		// piercing falls linearly from max to min between dampingFrom and the cannon distance
		result = len > dampingFrom ? Math.round((len - dampingFrom) * (max - min) / (distance - dampingFrom)) : 0;
		// Example: ammo 100 and multiplier 1 give max 100; distance 200 and start coefficient 0.5
		// give dampingFrom 100; min coefficient 0.6 gives min 60. At len 150, result is round(50 *
		// 40 / 100) = 20, returning 80; at len 200 it returns 60. Past the distance it keeps
		// falling (len 300 returns 20) and is floored at 0, not at min.
		return Math.max(max - result, 0);
	}

	@Override
	public void explosion(HitResult hitResult, Shell shell) {
		common.explosion(hitResult, shell);
	}

	public TrajectoryEffect getClientTrajectory() {
		return clientTrajectory;
	}

	public TrajectoryEffect getClientTrajectoryMiniMarker() {
		return clientTrajectoryMiniMarker;
	}

	@Override
	public TankCommon getCommon() {
		return common;
	}

	@Override
	public MovingObject0 getControllable() {
		// Control goes to this tank only when SHOOT is desired or no main tank is set; MOVE and
		// TRANSITION both pick the main tank.
		MovingObject0 result = mainTank != null && getDesiredStage() != ART_STAGE.SHOOT ? getMainTank() : this;
		return result;
	}

	public TankCommonContainer getControllableTank() {
		return (TankCommonContainer) getControllable();
	}

	public ART_STAGE getCurrentStage() {
		return currentStage;
	}

	public ART_STAGE getDesiredStage() {
		return desiredStage;
	}

	@Override
	public int getLastProcessedStep() {
		return lastProcessedStep;
	}

	public ForeignTank getMainTank() {
		return mainTank;
	}

	private MyTankMarker marker;

	public MyTankMarker getMarker() {
		return marker;
	}

	private MyTankView markerView;

	public MyTankView getMarkerView() {
		return markerView;
	}

	@Override
	public Object3d getModelObj() {
		return common.getBody();
	}

	public ClientSoldierManager getSoldierManager() {
		return soldierManager;
	}

	private ClientSoldierManager soldierManager;

	public float getStage() {
		return stage;
	}

	@Override
	public Vector3d getTargetPosition(Vector3d result) {
		if (mainTank != null) {
			mainTank.getTargetPosition(tmpVec);
			// The own point is the model position raised by currentCameraTargetHeight; lerp blends
			// it with the main tank's target by stage.
			Vector3d tankPos = tmpVec2.set(modelObjPos).add(0, 0, currentCameraTargetHeight);
			return result.lerp(tmpVec, tankPos, stage);
		} else
			return result.set(modelObjPos).add(0, 0, currentCameraTargetHeight);

	}

	public Vector3d getTargetPositionUnZoom(Vector3d result) {
		if (mainTank != null) {
			mainTank.getTargetPosition(tmpVec);
			Vector3d tankPos = tmpVec2.set(modelObjPos).add(0, 0, cameraHeight);
			return result.lerp(tmpVec, tankPos, stage);
		} else
			return result.set(modelObjPos).add(0, 0, cameraHeight);

	}

	public Vector3d getTargetPositionZoom(Vector3d result) {
		if (mainTank != null) {
			// The zoom point is the first cannon's main local position raised by cameraZoomHeight
			// and mapped through the body's graphic transform.
			common.getBody().getGraphicTransform(bodyTransform).mul(tmpVec.set(getFirstCannon().getMainCannonLocalPosition()).add(0, 0, cameraZoomHeight));
			common.getBody().getGraphicTransform(bodyTransform).mul(tmpVec2.set(getFirstCannon().getMainCannonLocalPosition()).add(0, 0, cameraZoomHeight));

			return result.lerp(tmpVec, tmpVec2, stage);
		} else {
			common.getBody().getGraphicTransform(bodyTransform).mul(result.set(getFirstCannon().getMainCannonLocalPosition()).add(0, 0, cameraZoomHeight));
			return result;
		}

	}

	@Override
	public void init() {
		super.init();

		// common must already be set by setCommon; the route engines are taken from it after its
		// init.
		common.init(this);
		common.setVisible(true);
		common.getBody().addChild(modelContainer);

		routeEngine = common.getPhysRouteEngine();
		graphRouteEngine = common.getGraphRouteEngine();
	}

	public void initMarker(ICameraController controller) {
		marker = new MyTankMarker(this, controller);
		markerView = new MyTankView(this, controller);
	}

	@Override
	protected void initTransform() {
		transform = new TankTransform();
	}

	@Override
	public boolean isTotallyDead() {
		if (mainTank != null) {
			// A paired tank is totally dead only when both it and its main tank are dead.
			return isDead() && mainTank.isDead();
		} else {
			return isDead();
		}
	}

	@Override
	public void move(Activity3D activity, long time, float deltaTime) {
		super.move(activity, time, deltaTime);
		getCommon().getBody().setVelocity(routeEngine.getVelocity());
	}

	@Override
	protected void onAppear() {
		// Runs the camera setup once per initCamera flag: it aims the sight at this tank and sets
		// its horizontal rotation from the main tank's right angle unless in SHOOT, otherwise from
		// this tank's.
		if (initCamera) {
			initCamera = false;
			float angle;
			if (mainTank != null && currentStage != ART_STAGE.SHOOT) {
				angle = Geom.normAngle(transform.angle(mainTank.getRightAngle()) + (float) Math.PI);
			} else {
				angle = Geom.normAngle(transform.angle(getRightAngle()) + (float) Math.PI);
			}
			cameraSight.setTarget(this);
			cameraSight.setTargetImmediately(true);
			cameraSight.setHorizontalRotation(angle);
		}
	}

	public void onShoot(Cannon cannon) {
		cameraSight.onShoot(cannon);
	}

	@Override
	public void onTact(float deltaTime) {
		super.onTact(deltaTime);
		common.update();
		soldierManager.update(deltaTime);
	}

	/**
	 * The cast requires shells fired by this tank to be TankShell; the shot point comes from the
	 * cannon position for the shell's shot count.
	 */
	@Override
	public Shell setAdditionalShellParams(Shell shell) {
		((TankShell)shell).setShotPoint(shell.getShooterCannon().getCannonPosition(shell.getShotShells()));
		return super.setAdditionalShellParams(shell);
	}

	@Override
	public void setAlive() {
		super.setAlive();

		gameEngine.getActivity3D().onAlive();
		common.onAlive();
		clientTrajectory.setVisible(true);
		clientTrajectoryMiniMarker.setVisible(true);
	}

	public void setCommon(TankCommon common) {
		this.common = common;
		clientTrajectory = new TrajectoryEffect();
		clientTrajectoryMiniMarker = new TrajectoryEffect();
		clientTrajectoryMiniMarker.setScale(20, 20, 20);
		common.getBody().addChild(clientTrajectory);
	}

	@Override
	public void setDead() {
		super.setDead();
		// If the main tank is alive, only the battle markers and the sight changer are turned off;
		// otherwise the activity's onDead runs.
		if (getMainTank() != null && !getMainTank().isDead()) {
			gameEngine.getActivity3D().getBattleMarkers().setVisible(false);
			getSightChanger().setEnabled(false);
		} else {
			gameEngine.getActivity3D().onDead();
		}
		common.onDead();
		clientTrajectory.setVisible(false);
		clientTrajectoryMiniMarker.setVisible(false);
	}

	public void setDesiredStage(ART_STAGE stage, boolean imediately) {
		desiredStage = stage;
		// With imediately and a main tank, stage jumps to 0 or 1 (TRANSITION also gives 1) and the
		// camera snaps; otherwise updateGraphics moves stage gradually.
		if (imediately && getMainTank() != null) {
			this.stage = stage == ART_STAGE.MOVE ? 0 : 1;
			if (this.stage < 0.01) {
				currentStage = ART_STAGE.MOVE;
				((TankCameraSight) getCameraSight()).setMainTankCam(true);
			} else if (this.stage > 0.99) {
				currentStage = ART_STAGE.SHOOT;
				((TankCameraSight) getCameraSight()).setMainTankCam(false);
			} else {
				currentStage = ART_STAGE.TRANSITION;
				((TankCameraSight) getCameraSight()).setMainTankCam(true);
			}
			if (stage == ART_STAGE.MOVE) {
				cameraSight.setTargetImmediately(true);
				float angle = Geom.normAngle(transform.angle(getMainTank().getRightAngle()) + (float) Math.PI);
				cameraSight.setHorizontalRotation(angle);
			}
		}

		getCommon().disableBeaming();

		if (getMainTank() != null) {
			getMainTank().getCommon().disableBeaming();
			// Control and markers follow desiredStage: SHOOT gives them to this tank and MOVE to
			// the main tank, while a desired TRANSITION leaves neither tank controllable and
			// points the markers at the main tank.
			setControllable(desiredStage == ART_STAGE.SHOOT);
			marker.reset(desiredStage == ART_STAGE.SHOOT ? this : mainTank);
			getMainTank().setControllable(desiredStage == ART_STAGE.MOVE);
			getMainTank().getMarker().reset(desiredStage == ART_STAGE.SHOOT ? this : mainTank);

			tankUpBattleInfo.updateAll(desiredStage == ART_STAGE.SHOOT ? this : getMainTank());
		}
	}

	@Override
	public void setHealth(int health, int maxHealth) {
		super.setHealth(health, maxHealth);
		// HUD health is refreshed only while this tank holds control.
		if (controllable) {
			tankUpBattleInfo.updateHealth(this);
		}
	}

	@Override
	public void setLastProcessedStep(int processedStep) {
		lastProcessedStep = processedStep;
	}

	public void setMainTank(ForeignTank mainTank) {
		this.mainTank = mainTank;
		// Pairing resets to MOVE at stage 0, hands control, markers and HUD to the main tank, and
		// sets the camera rotation from it at once.
		stage = 0;
		currentStage = desiredStage = ART_STAGE.MOVE;

		mainTank.setPovozka(this);
		mainTank.getCommon().getBody().addChild(clientTrajectory);

		((TankCameraSight) cameraSight).setAngleZ(Geom.rad2deg(-90));
		((TankCameraSight) getCameraSight()).setMainTankCam(true);

		((TankCameraSight) cameraSight).setLocalShootVector(30, 0, -10);

		setControllable(false);
		marker.reset(mainTank);
		mainTank.setControllable(true);
		mainTank.getMarker().reset(mainTank);

		tankUpBattleInfo.updateAll(mainTank);

		cameraSight.setTargetImmediately(true);
		float angle = Geom.normAngle(transform.angle(getMainTank().getRightAngle()) + (float) Math.PI);
		cameraSight.setHorizontalRotation(angle);
	} 

	@Override
	public void setModel(Object3d model) {
		if (modelContainer == null) {
			modelContainer = new Object3d();
		}
		// Clearing first means repeated calls do not stack old models in the container.
		modelContainer.removeAllChild();
		super.setModel(model);
		modelContainer.addChild(modelObj);
		modelObj.setVisible(true);
	}

	public void setMover(Mover mover) {
		this.mover = mover;
	}

	private TankUpBattleInfo tankUpBattleInfo;

	public void setTankUpBattleInfo(TankUpBattleInfo tankUpBattleInfo) {
		this.tankUpBattleInfo = tankUpBattleInfo;
		tankUpBattleInfo.updateAll(this);
	}

	/**
	 * Empty override, so the ClientShip name handling is not run for this tank.
	 */
	@Override
	public void setName(String name) {
	}
	
	/**
	 * No wake effect is added; the ClientShip version is not called.
	 */
	@Override
	protected void addWakeEffect() {
	}

	@Override
	public void updateGraphics(float deltaTime, long time) {
		super.updateGraphics(deltaTime, time);
		common.updateGraphics(deltaTime, time);

		// Both trajectory effects follow whichever tank getControllable returns, cast to
		// MovingObject.
		clientTrajectory.update(mover, (MovingObject) getControllable());
		clientTrajectoryMiniMarker.update(mover, (MovingObject) getControllable());

		if (getMainTank() != null) {
			float desiredStage = this.desiredStage == ART_STAGE.MOVE ? 0 : 1;
			// Stage moves toward 0 (MOVE) or 1 (any other desired stage) by at most deltaTime *
			// 0.001 without overshooting. With deltaTime 16 it advances 0.016 per call, so a full
			// switch takes 1000 deltaTime units.
			this.stage += Math.min(deltaTime * 0.001f, Math.abs(desiredStage - this.stage)) * Math.signum(desiredStage - this.stage);
			// The thresholds 0.01 and 0.99 decide currentStage; only SHOOT turns the main-tank
			// camera off.
			if (this.stage < 0.01) {
				currentStage = ART_STAGE.MOVE;
				((TankCameraSight) getCameraSight()).setMainTankCam(true);
			} else if (this.stage > 0.99) {
				currentStage = ART_STAGE.SHOOT;
				((TankCameraSight) getCameraSight()).setMainTankCam(false);
			} else {
				currentStage = ART_STAGE.TRANSITION;
				((TankCameraSight) getCameraSight()).setMainTankCam(true);
			}
		}

	}

	@Override
	public void updateInfo(Activity3D a) {
		// The floating info panel is always hidden for this tank.
		infoContainer.setVisible(false);
	}

	public void updateSight() {
		// When the sight changer is active, the cannon sights aim at its target with no target
		// velocity; otherwise sights and trajectory are hidden.
		if (getSightChanger().isActive()) {
			getCannonSights().setTrajectoryVisible(true);
			getCannonSights().setVisible(true);
			getCannonSights().setTargetPoint(getSightChanger().getTargetPosition(targetPosition));
			getCannonSights().setTargetVelocity(null);
		} else {
			getCannonSights().setVisible(false);
			getCannonSights().setTrajectoryVisible(false);
		}
	}
}
