/*
 * Base for 2D collision shapes with a centre position and a bounding radius; subclasses supply
 * their boundary as segment sets and implement rotate and update. intersect passes the current
 * segment sets to ContinuousCollisionDetector, so for a shape whose segments change only in
 * update, update must come first.
 */
package com.talbevan.ge.phys;

import com.talbevan.tank.common.net.bean.game.physics.Vector2d;

public abstract class Shape {

	protected Vector2d position;
	protected float radius;

	public Shape() {
		position = new Vector2d();
	}

	/**
	 * Returns the field itself, not a copy.
	 */
	public Vector2d getPosition() {
		return position;
	}

	public float getRadius() {
		return radius;
	}

	public abstract SegmentsSet[] getSegments();


	public IntersectionInfo intersect(Vector2d src, Vector2d dest) {
		SegmentsSet[] segmentsSets = getSegments();
		return ContinuousCollisionDetector.getSegmentIntersection(src.getX(), src.getY(), dest.getX(), dest.getY(), segmentsSets, segmentsSets.length);
	}

	public abstract void rotate(float angle);

	/**
	 * Writes into the existing position vector instead of replacing it.
	 */
	public void setPosition(float x, float y) {
		position.set(x, y);
	}

	public void setPosition(Vector2d position) {
		this.position.set(position);
	}

	public abstract void update();

}
