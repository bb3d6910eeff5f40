/*
 * Holds a line as origin plus t times direction, in two mutable vectors that the setters overwrite
 * and the getters return directly. Intersection, point lookup and projection all work through that
 * parameter t.
 */
package com.talbevan.tank.common.physics;

import com.talbevan.tank.common.net.bean.game.physics.Vector2d;

public class Line {
	public static final float LENGTH = 100f, HEIGHT = LENGTH / 10;
	private Vector2d direction = new Vector2d();
	private Vector2d origin = new Vector2d();
	public Vector2d getL() {
		return direction;
	}

	public Vector2d getP() {
		return origin;
	}

	/**
	 * Returns d, this line's parameter at the crossing, not clipped to any segment, and writes
	 * origin + d*direction into intersection. From (0,0) along (1,0) against (2,-1) along (0,1),
	 * divider is -1 and d is 2, giving point (2,0). Parallel lines return NaN and leave
	 * intersection unchanged.
	 */
	public float getIntersection(Line other, Vector2d intersection) {
		float divider = this.direction.getY() * other.direction.getX() - this.direction.getX() * other.direction.getY();
		if (divider != 0f) {
			float d = (other.direction.getX() * (other.origin.getY() - this.origin.getY()) - other.direction.getY() *
					(other.origin.getX() - this.origin.getX())) / divider;
			intersection.set(this.direction.getX(), this.direction.getY())
					.scale(d)
					.add(this.origin.getX(), this.origin.getY());
			return d;
		} else {
			return Float.NaN;
		}
	}

	public void getPoint(float t, Vector2d out){
		out.set(direction).scale(t).add(origin);
	}

	public float getProjectionT(Vector2d point){
		return Geom.getProjectionT2(point, origin, direction);
	}

	public Line rotate(float phi) {
		direction.rotate(phi);
		return this;
	}

	public Line set(float x0, float y0, float dx, float dy) {
		origin.set(x0, y0);
		direction.set(dx, dy);
		return this;
	}

	/**
	 * Direction becomes p2 - p1, so t 0 gives p1 and t 1 gives p2.
	 */
	public void setPP(Vector2d p1, Vector2d p2){
		set(p1, p2.getX() - p1.getX(), p2.getY() - p1.getY());
	}

	public void setPV(Vector2d p, Vector2d direction){
		origin.set(p);
		this.direction.set(direction);
	}

	public Line set(Vector2d p, float dx, float dy) {
		origin.set(p);
		direction.set(dx, dy);
		return this;
	}
}
