/*
 * Provides the ITrig math used by the physics code, computed in double through java.lang.Math and
 * narrowed to float. Besides plain trig wrappers, it places points on circles, compares angles
 * through Geom.angleMinDist, and solves a·cos(x) + b·sin(x) = c for x into a BiAngle.
 */
package com.talbevan.tank.client.physics;

import com.talbevan.tank.common.net.bean.game.physics.Vector2d;
import com.talbevan.tank.common.physics.BiAngle;
import com.talbevan.tank.common.physics.Geom;
import com.talbevan.tank.common.physics.ITrig;

public class FloatMathTrig implements ITrig {
	
	@Override
	public float sinf(float f) {
		return (float) Math.sin(f);
	}

	@Override
	public float cosf(float f) {
		return (float) Math.cos(f);
	}

	@Override
	public float atanf(float f) {
		return (float) Math.atan(f);
	}
	
	@Override
	public float asinf(float f) {
		return (float) Math.asin(f);
	}
	
	/**
	 * Gives the point at angle a in radians on the circle of radius r around (x, y); e.g. a = 0
	 * gives (x + r, y).
	 */
	@Override
	public Vector2d circlePint(float x, float y, float r, float a) {
		return new Vector2d(cosf(a) * r + x, sinf(a) * r + y);
	}

	@Override
	public Vector2d circlePint(Vector2d center, float r, float a) {
		return circlePint(center.getX(), center.getY(), r, a);
	}

	@Override
	public boolean isCounterClockwise(float target, float current) {
		return Geom.angleMinDist(target, current) > 0;
	}

	@Override
	public float hypo(float a, float b) {
		return (float) Math.sqrt(a*a + b*b);
	}

	@Override
	public float sqrf(float a) {
		return a*a;
	}

	/**
	 * Returns (-1) raised to sign: even gives 1, odd gives -1. Java's % keeps the sign, so -3 % 2
	 * is -1, which is not 0 and also yields -1.
	 */
	@Override
	public float sgnpow(int sign) {
		return sign % 2 == 0 ? 1 : -1;
	}

	@Override
	public float sqrtf(float a) {
		return(float) Math.sqrt(a);
	}

	
	/**
	 * With h = hypo(a, b), the equation becomes sin(x + gama) = c/h, where sin(gama) = a/h and
	 * cos(gama) = b/h. On return rv holds both roots, or rv.even is NaN when |c| > h or when a and
	 * b are both zero.
	 */
	@Override
	public void solveLiniarEquention(float a, float b, float c, BiAngle rv) {
		float h = hypo(a, b);
		float aa = asinf(c / h);
		// NaN when |c| exceeds the hypotenuse: no solution
		if (aa != aa) {
			rv.even = Float.NaN;
			return;
		}
		
		float gama = atanf(a / b);		
		// atan only returns angles in (-π/2, π/2); adding π for negative b puts gama in the
		// quadrant where cos(gama) is b/h.
		if (b < 0) gama += (float) Math.PI;
		
		// These are the two roots of sin(x + gama) = c/h. For example, a = 0, b = 1 and c = 1 give
		// h = 1, aa = π/2 and gama = 0, so even and odd are both π/2.
		rv.even = aa - gama; 
		rv.odd = (float) Math.PI - aa - gama;		
	}

	/**
	 * Allocating form of the method above, which fills a caller-supplied BiAngle instead.
	 */
	@Override
	public BiAngle solveLiniarEquention(float a, float b, float c) {
		BiAngle rv = new BiAngle();
		solveLiniarEquention(a, b, c, rv);
		return rv;
	}
}
