/*
 * Static front for math helpers: every method forwards to one shared ITrig, TrigStandart by
 * default. The implementation can therefore be swapped for all callers at once.
 */
package com.talbevan.tank.common.physics;

import com.talbevan.tank.common.net.bean.game.physics.Vector2d;

public class Trig {
	/**
	 * Shared by every caller, including RotZMatrix3.setAngle through sinf and cosf.
	 */
	private static ITrig trig = new TrigStandart();
	
	/**
	 * Takes effect for all later calls; passing null makes each later call throw
	 * NullPointerException.
	 */
	public static void useTrig(ITrig trig) {
		Trig.trig = trig;
	}
	
	public static boolean isCounterClockwise(float a1, float a2) {
		return trig.isCounterClockwise(a1, a2);
	}
	
	public static float sqrf(float x) {
		return trig.sqrf(x);
	}
	
	public static float sqrtf(float x) {
		return trig.sqrtf(x);
	}
	
	public static float atanf(float x) {
		return trig.atanf(x);
	}

	public static float asinf(float x) {
		return trig.asinf(x);
	}

	public static float hypo(float x, float y) {
		return trig.hypo(x, y);
	}
	
	public static BiAngle solveLiniarEquention(float a, float b, float c) {
		return trig.solveLiniarEquention(a, b, c);
	}
	
	public static void solveLiniarEquention(float a, float b, float c, BiAngle out) {
		trig.solveLiniarEquention(a, b, c, out);
	}
	
	public static float cosf(float angle) {
		return trig.cosf(angle);
	}
	
	public static float sinf(float angle) {
		return trig.sinf(angle);
	}
	
	public static float sgnpow(int sgn) {
		return trig.sgnpow(sgn);
	}
	
	public static Vector2d circlePint(float r, float x0, float y0, float sgn) {
		return trig.circlePint(r, x0, y0, sgn);
	}
	
	public static Vector2d circlePint(Vector2d out, float angle, float r) {
		return trig.circlePint(out, angle, r);
	}
}
