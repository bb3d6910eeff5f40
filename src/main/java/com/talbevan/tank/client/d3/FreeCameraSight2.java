/*
 * Lets a CameraController stand in wherever an ICameraSight is needed, while the camera keeps
 * following its own free target. The constructor builds a FreeTargetController with a fresh
 * Vector3d and installs it through the parent's setTarget. The overridden setTarget discards its
 * argument, so later setTarget calls cannot replace that controller. The ICameraSight methods do
 * no work: the void ones are empty, and the rest return fixed values such as null, false, 0 or
 * true, with getTargetPosition handing back its argument unchanged.
 */
package com.talbevan.tank.client.d3;

import com.rensabex.core.Camera;
import com.talbevan.ge.d3.CameraController;
import com.talbevan.ge.d3.CameraTarget;
import com.talbevan.ge.d3.FreeTargetController;
import com.talbevan.ge.gobj.MovingObject;
import com.talbevan.ge.shoot.CameraStatus;
import com.talbevan.ge.shoot.Cannon;
import com.talbevan.ge.shoot.ICameraSight;
import com.talbevan.ge.shoot.VisibleCannon;
import com.talbevan.piratesfight.client.gui.ZoomIndicator;
import com.talbevan.tank.common.net.bean.game.physics.Vector2d;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;

public class FreeCameraSight2 extends CameraController implements ICameraSight {
	/**
	 * Created once in the constructor and exposed by getTargetController; it is the only target
	 * this class passes to the parent controller.
	 */
	private FreeTargetController targetController;

	public FreeCameraSight2(Camera camera, float defaultZoom, float minZoom,
			float maxZoom) {
		super(camera, defaultZoom, minZoom, maxZoom);

		// super.setTarget is called directly because this class's own setTarget discards its
		// argument; calling setTarget here would leave this controller uninstalled.
		targetController = new FreeTargetController(this, new Vector3d());
		super.setTarget(targetController);
	}

	public FreeTargetController getTargetController() {
		return targetController;
	}

	/**
	 * Ignores the given target, null included, so the target installed in the constructor is kept.
	 */
	@Override
	public synchronized void setTarget(CameraTarget target) {
	}

	@Override
	public CameraStatus Current() {
		return null;
	}

	@Override
	public void addCannon(VisibleCannon cannon) {
	}

	@Override
	public boolean allowShoot() {
		return false;
	}

	@Override
	public boolean canPick() {
		return false;
	}

	@Override
	public void engineTact() {
	}

	@Override
	public void fixDistance() {
	}

	@Override
	public CameraStatus getDefaultUnzoomStatus() {
		return null;
	}

	@Override
	public CameraStatus getDefaultUnzoomTankStatus() {
		return null;
	}

	@Override
	public CameraStatus getDefaultZoomStatus() {
		return null;
	}

	@Override
	public MovingObject getObservableEnemy() {
		return null;
	}

	@Override
	public float getObservableTime() {
		return 0;
	}

	@Override
	public CameraStatus getStatus(int mode) {
		return null;
	}

	@Override
	public MovingObject getTargetEnemy() {
		return null;
	}

	/**
	 * Returns res without writing into it, so the caller gets back whatever the vector already
	 * held.
	 */
	@Override
	public Vector3d getTargetPosition(Vector3d res) {
		return res;
	}

	@Override
	public Vector2d getTargetVelocity() {
		return null;
	}

	@Override
	public int getType() {
		return 0;
	}

	@Override
	public ZoomIndicator getZoomIndicator() {
		return null;
	}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public boolean isEnemyHeathVisible() {
		return false;
	}

	@Override
	public boolean isInnerSightActive() {
		return false;
	}

	@Override
	public boolean isMove() {
		return false;
	}

	@Override
	public boolean isShootingDirection() {
		return false;
	}

	@Override
	public boolean isShootingEverywhere() {
		return false;
	}

	@Override
	public boolean isSightActive() {
		return true;
	}

	@Override
	public boolean isTotalFreeCam() {
		return false;
	}

	@Override
	public boolean isVisible() {
		return true;
	}

	@Override
	public void onDown(Vector2d p) {
	}

	@Override
	public void onEngineTact(long engineTime, int tr) {
	}

	@Override
	public void onGraphicTact(long graphicTime, int tr) {
	}

	@Override
	public void onMove(Vector2d p) {
	}

	@Override
	public void onShoot(Cannon cannon) {
	}

	@Override
	public void onUp(Vector2d p) {
	}

	@Override
	public void restrictSightAngleY(float min, float max) {
	}

	@Override
	public void setEnabled(boolean value) {
	}

	@Override
	public void setEnemy(MovingObject enemy) {
	}

	@Override
	public void setNeedRestrict(boolean value) {
	}

	@Override
	public void setSightMode(boolean setAsActive) {
	}

	@Override
	public void setStatus(CameraStatus status) {
	}

	@Override
	public void setTargetPosition(Vector3d pos) {
	}

	@Override
	public void setType(int type, boolean shootingX) {
	}

	@Override
	public void setZoomAvailability(boolean value) {
	}

	@Override
	public void setZoomMoveFactor(float factor) {
	}

	/**
	 * Returns 0 whatever default, minimum and maximum zoom were passed to the constructor.
	 */
	@Override
	public float zoom() {
		return 0;
	}
}
