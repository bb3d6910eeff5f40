/*
 * Supplies an identity CoordinateTransform in which each position, angle, rotation and scale
 * method returns its input unchanged, with pos returning the same Vector3d object. Only
 * getInvScale returns a fixed factor.
 */
package com.talbevan.tank.client.d3;

import com.talbevan.ge.d3.CoordinateTransform;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;

public class TankTransform extends CoordinateTransform {
	/**
	 * The class holds no state, so this one shared object can serve every caller.
	 */
	public static final TankTransform INSTANCE = new TankTransform();

	@Override
	public float angle(float angle) {
		return angle;
	}

	@Override
	public float getInvScale() {
		// Fixed factor; invScale(val) does not apply it and returns val as is.
		return 0.05f;
	}

	@Override
	public float invScale(float val) {
		return val;
	}

	@Override
	public Vector3d pos(Vector3d p) {
		return p;
	}

	@Override
	public float posX(float x) {
		return x;
	}

	@Override
	public float posY(float y) {
		return y;
	}

	@Override
	public float posZ(float z) {
		return z;
	}

	@Override
	public float rotX(float rotX) {
		return rotX;
	}

	@Override
	public float rotY(float rotY) {
		return rotY;
	}

	@Override
	public float rotZ(float rotZ) {
		return rotZ;
	}

	@Override
	public float scaleX(float sx) {
		return sx;
	}

	@Override
	public float scaleY(float sy) {
		return sy;
	}

	@Override
	public float scaleZ(float sz) {
		return sz;
	}
}
