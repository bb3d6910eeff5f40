/*
 * Maps game-world values into the 3D scene frame. Positions keep X and Z and negate Y. Heading and
 * Z rotation go through Geom.leftAngle, while X and Y rotations pass through unchanged. Scale
 * factors shrink by SCENE_SCALE. The class holds no per-instance state, so the shared INSTANCE can
 * serve every caller.
 */
package com.talbevan.ge.d3;

import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.physics.Geom;

public class ShipTransform extends CoordinateTransform {

	/**
	 * Scene units per world unit. For example, scaleX(40) gives 2, and invScale(2) turns it back
	 * into 40.
	 */
	public static final float SCENE_SCALE = 1 / 20f;

	public static final ShipTransform INSTANCE = new ShipTransform();
	
	@Override
	public float angle(float angle) {
		return Geom.leftAngle(angle);
	}
	
	@Override
	public Vector3d pos(Vector3d vector3d) {
		return vector3d.invertY();
	}

	@Override
	public float rotZ(float angle) {
		return Geom.leftAngle(angle);
	}


	@Override
	public float getInvScale() {
		return 1.0f;
	}
	
	@Override
	public float invScale(float value) {
		return value / SCENE_SCALE;
	}

	@Override
	public float posX(float value) {
		return value;
	}

	@Override
	public float posY(float value) {
		return -value;
	}

	@Override
	public float posZ(float value) {
		return value;
	}

	@Override
	public float rotX(float value) {
		return value;
	}

	@Override
	public float rotY(float value) {
		return value;
	}

	@Override
	public float scaleX(float value) {
		return value * SCENE_SCALE;
	}

	@Override
	public float scaleY(float value) {
		return value * SCENE_SCALE;
	}

	@Override
	public float scaleZ(float value) {
		return value * SCENE_SCALE;
	}
	
}
