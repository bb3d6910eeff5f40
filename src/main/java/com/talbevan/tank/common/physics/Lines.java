/*
 * Static 2D intersection tests, each writing the crossing point into the caller's vector only when
 * it returns true. Parallel inputs give false in all three tests.
 */
package com.talbevan.tank.common.physics;

import com.talbevan.tank.common.net.bean.game.physics.Vector2d;

public class Lines {
	
	/**
	 * Turns both segments into a*x + b*y + c = 0 form and solves the pair. The point is kept only
	 * if it lies in both bounding boxes, widened by 0.01. For example, (0,0)-(2,2) against
	 * (0,2)-(2,0) gives det -8 and point (1,1).
	 */
	public static boolean collideLine2Line(float x0, float y0, float x1, float y1, float u0, float v0, float u1, float v1, Vector2d point) {
		float a0 = y1 - y0, b0 = x0 - x1, c0 = x1 * y0 - x0 * y1;
		float a1 = v1 - v0, b1 = u0 - u1, c1 = u1 * v0 - u0 * v1;
		float det = a0 * b1 - a1 * b0;
		if (det == 0) {
			return false;
		}
		float x = (c1 * b0 - b1 * c0) / det;
		float y = (c0 * a1 - a0 * c1) / det;
		float minX0 = Math.min(x0, x1), maxX0 = Math.max(x0, x1),
				minX1 = Math.min(u0, u1), maxX1 = Math.max(u0, u1),
				minY0 = Math.min(y0, y1), maxY0 = Math.max(y0, y1),
				minY1 = Math.min(v0, v1), maxY1 = Math.max(v0, v1);
		float minX = Math.max(minX0, minX1), maxX = Math.min(maxX0, maxX1);
		float minY = Math.max(minY0, minY1), maxY = Math.min(maxY0, maxY1);
		if (x < minX - 0.01f || x > maxX + 0.01f || y < minY - 0.01f || y > maxY + 0.01f) {
			return false;
		}
		point.set(x, y);
		return true;
	}
	
	public static boolean collideLine2Ray(float x, float y, float z, Vector2d a, Vector2d b,
			Vector2d collidedPoint) {
		// d and t are the line's values at a and at b, and the segment crosses only if their signs
		// differ. k = |d| / (|d| + |t|) is the fraction from a toward b, so x - 1 = 0 with a (0,0)
		// and b (3,0) gives k 1/3 and point (1,0).
		float d = a.getY() * y + a.getX() * x + z;
		float t = b.getY() * y + b.getX() * x + z;
		float sd = Math.abs(d), st = Math.abs(t);
		if ((d == sd) == (t == st))
			return false;
		float k = sd / (st + sd);
		x = b.getX() * k + a.getX() * (1f - k);
		y = b.getY() * k + a.getY() * (1f - k);
		collidedPoint.set(x, y);
		return true;
	}

	public static boolean collideRayVsSegment(Vector2d p1, Vector2d p2,
			Vector2d s1, Vector2d s2, Vector2d intersection) {
		float x1 = p1.getX(), y1 = p1.getY(),
			x2 = p2.getX(), y2 = p2.getY(),
			u1 = s1.getX(), v1 = s1.getY(),
			u2 = s2.getX(), v2 = s2.getY();
		float dy = y2 - y1, du = u2 - u1, dx = x2 - x1, dv = v2 - v1;
		float det = dy * du - dx * dv;
		if (det != 0) {
			float ov = v1 - y1, ou = u1 - x1;
			// s: position on the segment, t: position on the ray
			float s = (dx * ov - dy * ou) / det;
			float t = (ov * du - ou * dv) / det;
			// The ray runs from p1 through p2 without end, so t only has to be non-negative, while
			// s must stay within the segment.
			if (t >= 0 && s >= 0 && s <= 1) {
				intersection.set(du * s + u1, dv * s + v1);
				return true;
			}
		}
		return false;
	}

}
