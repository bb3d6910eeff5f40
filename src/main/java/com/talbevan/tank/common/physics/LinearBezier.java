/*
 * Interpolates linearly between a start point and an end point, with t clamped to [0, 1]. Each
 * interpolate call stores its result in x and y, which getX and getY then report, so they read 0
 * until the first call.
 */
package com.talbevan.tank.common.physics;

import com.talbevan.tank.common.net.bean.game.physics.Vector2d;

public class LinearBezier {
	private float startX, startY, x, y, endX, endY;
	public LinearBezier() {
		
	}

	public final void setEnd(float x, float y) {
		this.endX = x;
		this.endY = y;
	}

	public final void setEnd(Vector2d end) {
		setEnd(end.getX(), end.getY());
	}

	public LinearBezier(Vector2d start, Vector2d end) {
		setStart(start);
		setEnd(end);
	}

	public Vector2d getPoint(float t, Vector2d out) {
		interpolate(t);
		return out.set(x, y);
	}

	public float getX() {
		return x;
	}

	public float getX1() {
		return endX;
	}

	public final void setStart(float x, float y) {
		this.startX = x;
		this.startY = y;
	}

	public final void setStart(Vector2d start) {
		setStart(start.getX(), start.getY());
	}

	public float getY() {
		return y;
	}

	public float getY1() {
		return endY;
	}

	/**
	 * Start (0,0), end (10,4) and t 0.25 give (2.5, 1); t 1.5 gives the end.
	 */
	public void interpolate(float t) {
		if (t >= 1f) {
			x = endX;
			y = endY;
		} else if (t <= 0) {
			x = startX;
			y = startY;
		} else {
			x = (endX - startX) * t + startX;
			y = (endY - startY) * t + startY;
		}
	}
}
