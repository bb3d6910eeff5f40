/*
 * Describes a bounded rectangle in 3D by a base corner, a normal, an up axis and a size, and finds
 * where a parabolic path meets it. Each vector setter recomputes the side axis and the plane
 * offset, so the setters may be called in any order; setSize needs no recompute because only
 * contains reads the size.
 */
package com.talbevan.ge.phys;

import com.talbevan.tank.common.net.bean.game.physics.Vector3d;

public class Rect3d {
	
	private Vector3d normal, x, y, base;
	private float width;
	private float height;
	private float planeOffset;
	
	public Rect3d() {
		normal = new Vector3d();
		x = new Vector3d();
		y = new Vector3d();
		base = new Vector3d();
	}

	public void setNormal(Vector3d normal) {
		this.normal.set(normal);
		init();
	}

	public void setBase(Vector3d base) {
		this.base.set(base);
		init();
	}

	public void setUp(Vector3d up) {
		y.set(up);
		init();
	}

	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Plane equation n·p + planeOffset = 0, where x depends on both up and the normal. Every
	 * setter of a vector calls this so the derived values stay current.
	 */
	private void init() {
		x.set(y).cross(normal);
		planeOffset = -normal.x * base.x - normal.y * base.y - normal.z * base.z;
	}
	
	/**
	 * Projects the offset from base onto the side and up axes and checks both fall within 0..width
	 * and 0..height; distance from the plane is not tested, and the projections are true lengths
	 * only for unit axes.
	 */
	public boolean contains(Vector3d point) {
		float localX = (point.x - base.x) * x.x + (point.y - base.y) * x.y + (point.z - base.z) * x.z;
		float localY = (point.x - base.x) * y.x + (point.y - base.y) * y.y + (point.z - base.z) * y.z;
		return 0 <= localX && localX <= width && 0 <= localY && localY <= height;
	}
	
	/**
	 * Substitutes the path into the plane equation to get a*t^2 + b*t + c = 0, with gravity
	 * entering only through the z component of the normal.
	 */
	public Vector3d intersectParabola(Parabola p) {
		float a = -0.5f * normal.z * p.g;
		float b = normal.x * p.v.x + normal.y * p.v.y + normal.z * p.v.z;
		float c = normal.x * p.p.x + normal.y * p.p.y + normal.z * p.p.z + planeOffset;
		// With no z in the normal the equation is linear, solved as t = -c / b.
		if (a == 0)
			return returnIfContains(p.point(-c / b));
		float d = b * b - 4 * a * c;
		if (d > 0) {
			float sqrtD = (float) Math.sqrt(d);
			// Both roots of the quadratic, divided by 2a.
			float t1 = (-b + sqrtD) / (2 * a);
			float t2 = (-b - sqrtD) / (2 * a);
			// Takes the smaller root without checking its sign. Example: a = 1, b = -3, c = 2 give
			// d = 1 and roots 2 and 1, so t = 1.
			float minT = Math.min(t1, t2);
			return returnIfContains(p.point(minT));
		}
		if (d == 0)
			return returnIfContains(p.point(-b / (2 * a)));
		// Negative discriminant: no real root, so the path never meets the plane.
		return null;
	}
	
	/**
	 * Turns a plane hit outside the rectangle into null; the other root is not tried.
	 */
	private Vector3d returnIfContains(Vector3d v) {
		return contains(v) ? v : null;
	}

}
