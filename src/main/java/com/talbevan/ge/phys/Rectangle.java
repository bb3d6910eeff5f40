/*
 * Keeps an oriented rectangle as a shape whose boundary is four edges stored as endpoint pairs in
 * a single SegmentsSet. rotate only records the angle and setPosition only moves the centre, so
 * update must run afterwards to rebuild the corners and the boundary arrays that the segment set
 * reads.
 */
package com.talbevan.ge.phys;

import com.talbevan.tank.common.net.bean.game.physics.Vector2d;
import com.talbevan.tank.common.physics.Geom;
import com.talbevan.tank.common.physics.Trig;

public class Rectangle extends Shape {
	
	/**
	 * Eight entries: edges p1-p2, p2-p3, p3-p4 and p4-p1, each stored as two consecutive
	 * endpoints, the layout SegmentsSet uses.
	 */
	private float[] boundaryX = new float[8];
	private float[] boundaryY = new float[8];
	/**
	 * Wraps these same arrays, so update changes the set in place without rebuilding it.
	 */
	private SegmentsSet[] segmentsSet = new SegmentsSet[] { new SegmentsSet(boundaryX, boundaryY) };
	private Vector2d halfLengthV = new Vector2d();
	private Vector2d halfWidthV = new Vector2d();
	private Vector2d p1 = new Vector2d();
	private Vector2d p2 = new Vector2d();
	private Vector2d p3 = new Vector2d();
	private Vector2d p4 = new Vector2d();
	private float angle;
	private float halfWidth;
	private float halfLength;
	
	public Rectangle(float width, float length) {
		halfWidth = width * 0.5f;
		halfLength = length * 0.5f;
		// Half the diagonal, the farthest any corner gets from the centre at any angle. Example:
		// width 2 and length 4 give sqrt(1 + 4), about 2.24.
		radius = Trig.sqrtf(halfWidth * halfWidth + halfLength * halfLength);
	}

	@Override
	public SegmentsSet[] getSegments() {
		return segmentsSet;
	}

	@Override
	public void rotate(float angle) {
		this.angle = angle;
	}

	@Override
	public String toString() {
		return "Rectangle{" + "p1=" + p1 + ", p2=" + p2 + ", p3=" + p3 + ", p4=" + p4 + '}';
	}

	@Override
	public void update() {
		halfLengthV.set(halfLength, 0).rotate(angle);
		// A quarter turn, so the width axis is perpendicular to the length axis.
		halfWidthV.set(halfWidth, 0).rotate(angle + Geom.M_PI_2_F);
		// The corners go around in order, built by adding and subtracting the two half-axis
		// vectors at the centre.
		p1.set(position).add(halfLengthV).add(halfWidthV);
		p2.set(position).add(halfLengthV).sub(halfWidthV);
		p3.set(position).sub(halfLengthV).sub(halfWidthV);
		p4.set(position).sub(halfLengthV).add(halfWidthV);

		// Each corner fills the end of one edge and the start of the next; p1 fills slots 0 and 7
		// to close the ring.
		boundaryX[0] = boundaryX[7] = p1.getX();
		boundaryX[1] = boundaryX[2] = p2.getX();
		boundaryX[3] = boundaryX[4] = p3.getX();
		boundaryX[5] = boundaryX[6] = p4.getX();
		boundaryY[0] = boundaryY[7] = p1.getY();
		boundaryY[1] = boundaryY[2] = p2.getY();
		boundaryY[3] = boundaryY[4] = p3.getY();
		boundaryY[5] = boundaryY[6] = p4.getY();
	}
	
}
