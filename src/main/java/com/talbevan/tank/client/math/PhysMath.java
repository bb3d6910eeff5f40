/*
 * Float angle helpers: normAngle wraps radians into [0, 2π), and lerpAngle blends two angles along
 * the shorter arc by calling lerp.
 */
package com.talbevan.tank.client.math;

public class PhysMath {
	public static final float M_PI_F = 3.141592653589793f;
	public static final float M_2PI_F = 6.283185307179586f;
	public static final float M_PI_2_F = 1.570796326794897f;
	public static final float M_PI_4_F = 0.785398163397448f;
	public static final float M_RAD_TO_DEG = 57.29577951308232f;
	public static final float M_DEG_TO_RAD = 0.017453292519943f;

	public static float lerpAngle(float angle1, float angle2, float factor) {
		angle1 = normAngle(angle1);
		angle2 = normAngle(angle2);
		float da = angle1 - angle2;
		// Angles less than π apart are blended directly.
		if (Math.abs(da) < M_PI_F) return lerp(angle1, angle2, factor);
		// Otherwise the smaller angle is lifted by 2π so the blend crosses zero. For example, 0.1
		// and 6.2 at factor 0.5 become 6.383 and 6.2, which blend to 6.2915 and wrap to about
		// 0.008.
		if (angle1 < angle2) angle1 += M_2PI_F;
		else angle2 += M_2PI_F;
		angle1 = lerp(angle1, angle2, factor);
		return (angle1 >= M_2PI_F) ? angle1 - M_2PI_F : angle1;
	}

	public static float lerp(float angle1, float angle2, float factor) {
		return (1 - factor) * angle1 + factor * angle2;
	}

	// Brings the angle into [0, 2*PI)
	public static float normAngle(float angle) {
		int times = (int) (angle / M_2PI_F);
		angle -= times * M_2PI_F;
		return angle < 0 ? angle + M_2PI_F : angle;
	}
}
