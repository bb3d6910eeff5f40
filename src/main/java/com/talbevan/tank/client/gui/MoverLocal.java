/*
 * Virtual joystick with a square touch area that follows one pointer and turns its position into
 * an offset from a fixed center. userMove converts that offset into a direction snapped to one of
 * eight 45° sectors and a speed from 0 to 1. getMoveVector rebuilds the motion vector from the
 * stored angle and speed. pointerId is state shared by the anonymous touch handlers and the outer
 * methods: -1 means free, and only the pointer that claimed the control can move or release it.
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

public class MoverLocal extends Container implements IMover {
	/**
	 * center is where the wheel image sits inside the touch area and the origin updateMove
	 * measures offsets from. radius is the offset length that counts as full speed.
	 */
	private static Vector2d center = new Vector2d(-0.1015625f, -0.1015625f);
	private static float radius = 0.6f;

	protected float angle;

	protected float lastJoystickAngle;
	protected float speed;

	protected Vector2d moveVector = new Vector2d();
	protected Vector2d resultVector = new Vector2d();
	protected Vector2d tmp = new Vector2d();

	protected int pointerId = -1;

	protected TankActivity3D act;

	protected Image sightIco;
	protected TouchableContainer sightCnt;
	protected Image pointIco;
	
	public MoverLocal(TankActivity3D act, int zindex, float width, float height) {
		super(zindex, width, height);
		this.act = act;
		sightIco = new Image("battle/battle_wheels.png", center.getX(), center.getY(), 0.27523157f, 0.4901053f, true, 1, BasePoint.CENTER);
		// The touch area is 0.8 square, placed 0.4 in from the negative x and y edges of the GL
		// view; its handlers read and write the outer pointerId.
		sightCnt = new TouchableContainer(-GLSettings.getGLWidth() + 0.4f, -GLSettings.getGLHeight() + 0.4f, 0.8f, 0.8f, false, 1, BasePoint.CENTER) {
			@Override
			public boolean onPress(PointerInfo pointerInfo) {
				// Only a press while the control is free claims it. A second finger is consumed
				// (returns true) without taking over.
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
				if (pointerId != pointerInfo.getPointerId()) return true;
				pointerId = -1;
				// Zeroing speed makes getMoveVector yield a zero vector until the next press.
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
		// Rotates the unit vector ORT by minus the snapped angle and scales it by speed. The same
		// resultVector instance is overwritten and returned on every call.
		resultVector.set(Vector2d.ORT).rotate(-angle).scale(speed);
		return resultVector;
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
		// Example: an offset of length 0.3 gives speed 0.5; any length of 0.6 or more gives 1.
		speed = Math.min(tmp.length(), radius) / radius;
		// Adding π/8 before dividing by 45° centers each sector on a multiple of 45°: 30° becomes
		// 52.5°, which is sector 1, snapped to 45°. This block is skipped only when the call
		// passes pointer id -1 while the control is free.
		if (this.pointerId > -1) {
			// snap the direction to one of 8 sectors
			int sector = (int) (Geom.normAngle(curJoystickAngle + 0.3926991f) * 8f / Geom.M_2PI_F);
			curJoystickAngle = sector / 8f * Geom.M_2PI_F;
		}
		// Pulls angles within 2° of 0 or π onto those exact values.
		if (Geom.angleMinDistAbs(curJoystickAngle, 0) < Geom.deg2rad(2)) {
			curJoystickAngle = 0;
		}
		if (Geom.angleMinDistAbs(curJoystickAngle, Geom.M_PI_F) < Geom.deg2rad(2)) {
			curJoystickAngle = Geom.M_PI_F;
		}
		angle = curJoystickAngle;
		lastJoystickAngle = curJoystickAngle;
		return true;
	}

	@Override
	public boolean userRelease(float x, float y, int pointerId) {
		// Only the owning pointer can release the control; zero speed then makes getMoveVector
		// return a zero vector.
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
		// Relative coordinates are scaled by 0.4, half the 0.8 area size, to place the dot, and
		// subtracting center measures the offset from the wheel image. Example: input (1, 1) puts
		// the dot at (0.4, 0.4) and gives an offset of (0.5015625, 0.5015625).
		pointIco.setPosition(localX / 2 * 0.8f, localY / 2 * 0.8f);
		tmp.set(localX / 2 * 0.8f, localY / 2 * 0.8f).sub(center);
		userMove(tmp.getX(), tmp.getY(), pointerId);
	}
}
