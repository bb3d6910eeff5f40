/*
 * Virtual joystick whose touch area and pointer ownership work exactly as in MoverLocal, but whose
 * direction depends on the camera and the player's ship. userMove keeps the previous angle for
 * changes under 5°, pulls the direction onto the ship's on-screen heading or its reverse, then
 * adds the camera's Z angle. getMoveVector rotates a unit vector by that angle and scales it by
 * speed. update turns the wheel image to match the tank's angle on screen.
 */
package com.talbevan.tank.client.gui;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.Image;
import com.talbevan.piratesfight.client.gui.PointerInfo;
import com.talbevan.piratesfight.client.gui.TouchableContainer;
import com.talbevan.piratesfight.client.gui.UiConst;
import com.talbevan.tank.client.TankActivity3D;
import com.talbevan.tank.common.net.bean.game.physics.Vector2d;
import com.talbevan.tank.common.physics.Geom;

import java.util.List;

public class MoverOld extends Container implements IMover {
	private static Vector2d center = new Vector2d(-0.1015625f, -0.1015625f);
	private static float radius = 0.6f;

	protected float angle;

	protected float lastJoystickAngle;

	protected Vector2d moveVector = new Vector2d();
	protected Vector2d resultVector = new Vector2d();
	protected Vector2d tmp = new Vector2d();

	protected int pointerId = -1;

	protected TankActivity3D act;

	protected Image sightIco;
	protected TouchableContainer sightCnt;

	protected float speed;

	protected Image pointIco;

	public MoverOld(TankActivity3D act, int zindex, float width, float height) {
		super(zindex, width, height);
		this.act = act;
		sightIco = new Image("battle/battle_wheels.png", center.getX(), center.getY(), 0.27523157f, 0.4901053f, true, 1, BasePoint.CENTER);
		sightCnt = new TouchableContainer(-GLSettings.getGLWidth() + 0.4f, -GLSettings.getGLHeight() + 0.4f, 0.8f, 0.8f, false, 1, BasePoint.CENTER) {
			@Override
			public boolean onPress(PointerInfo pointerInfo) {
				// A second finger is consumed but cannot take over while another pointer owns the
				// control.
				if (pointerId == -1) {
					pointIco.setVisible(true);
					pointerId = pointerInfo.getPointerId();
					updateMove(pointerInfo.getRelX(), pointerInfo.getRelY());
					return super.onPress(pointerInfo);
				}
				return true;
			}

			@Override
			public boolean onMove(List<PointerInfo> pointerInfos) {
				if (pointerInfos.get(0).getPointerId() == pointerId) {
					updateMove(pointerInfos.get(0).getRelX(), pointerInfos.get(0).getRelY());
				}
				return true;
			}

			@Override
			public boolean onUp(PointerInfo pointerInfo) {
				// Releases from pointers other than the owner are ignored; zeroing speed stops
				// movement.
				if (pointerId != pointerInfo.getPointerId()) return true;
				pointerId = -1;
				speed = 0;
				pointIco.setVisible(false);
				return super.onUp(pointerInfo);
			}

			@Override
			public boolean onCancel(PointerInfo pointerInfo) {
				onUp(pointerInfo);
				return true;
			}
		};
		add(sightCnt);
		sightCnt.add(new Image("battle/battle_left_back.png", 0, 0, 0.8f, 0.8f, true, 0, BasePoint.CENTER));
		sightCnt.add(sightIco);

		pointIco = new Image("battle/magic_back.png", 0, 0, UiConst.MAGIC_WIDTH, UiConst.MAGIC_WIDTH, true, 5, BasePoint.CENTER);
		pointIco.setVisible(false);
		sightCnt.add(pointIco);
	}

	@Override
	public boolean isPressed() {
		return pointerId != -1;
	}

	@Override
	public Vector2d getMoveVector() {
		// Unlike MoverLocal, angle here already includes the camera's Z angle and is applied
		// without negation. resultVector is reused and returned on every call.
		resultVector.set(Vector2d.ORT).rotate(angle).scale(speed);
		return resultVector;
	}

	/**
	 * Call with the tank's world angle: the wheel image's rotation becomes that angle converted to
	 * screen space, in degrees, minus 90.
	 */
	public void update(float tankAngle) {
		sightIco.setRotation(Geom.rad2deg(act.getCameraController().worldToScreenAngleZ(tankAngle)) - 90f);
	}

	@Override
	public Container getContainer() {
		return this;
	}

	@Override
	public boolean userMove(float x, float y, int pointerId) {
		if (this.pointerId == -1) this.pointerId = pointerId;
		else if (this.pointerId != pointerId) return false;

		tmp.set(x, y);
		float curJoystickAngle = tmp.getAngle();
		// Speed is set before the dead-zone check, so pushing further along the same direction
		// still changes speed while the angle stays put.
		speed = Math.min(tmp.length(), radius) / radius;
		// Changes of less than 5° from the last accepted joystick angle keep both angle and
		// lastJoystickAngle unchanged.
		if (Geom.angleMinDistAbs(lastJoystickAngle, curJoystickAngle) < Geom.deg2rad(5)) return true;
		// With a ship present, directions within 15° of its on-screen heading snap onto it, and
		// those more than 165° away snap to its reverse. For a heading of 90°, 100° becomes 90°
		// and 265° becomes 270°.
		if (act.getMyShip() != null) {
			float tankDirection = act.getCameraController().worldToScreenAngleZ(act.getMyShip().getModelAngleRight());
			if (Geom.angleMinDistAbs(curJoystickAngle, tankDirection) < Geom.deg2rad(15)) curJoystickAngle = tankDirection;
			if (Geom.angleMinDistAbs(curJoystickAngle, tankDirection) > Geom.deg2rad(165)) curJoystickAngle = Geom.normAngle(tankDirection + Geom.M_PI_F);
		}
		// lastJoystickAngle keeps the screen-space value, so the 5° check compares joystick
		// positions, while angle adds the camera's Z angle.
		angle = act.getCameraController().getAngleZ() + curJoystickAngle;
		lastJoystickAngle = curJoystickAngle;
		return true;
	}

	@Override
	public boolean userRelease(float x, float y, int pointerId) {
		if (this.pointerId != pointerId) return false;
		this.pointerId = -1;
		speed = 0;
		return true;
	}

	@Override
	public boolean isTurning() {
		return false;
	}

	@Override
	public boolean setAutoMove(boolean value) {
		return false;
	}

	private void updateMove(float localX, float localY) {
		// Same mapping as in MoverLocal: scaled by 0.4 to place the dot, with the offset measured
		// from center.
		pointIco.setPosition(localX / 2 * 0.8f, localY / 2 * 0.8f);
		tmp.set(localX / 2 * 0.8f, localY / 2 * 0.8f).sub(center);
		userMove(tmp.getX(), tmp.getY(), pointerId);
	}
}
