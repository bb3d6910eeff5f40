/*
 * Holds one boundary segment from (x0, y0) to (x1, y1) with its normal (nx, ny) and a descriptor,
 * stored exactly as given.
 */
package com.talbevan.ge.phys;

public class Segment {

	public IslandDescriptor descriptor;
	public float x0,y0;
	public float x1,y1;
	public float nx,ny;

	public Segment(IslandDescriptor descriptor, float x0, float y0, float x1, float y1, float nx, float ny) {
		this.descriptor = descriptor;
		this.x0 = x0;
		this.y0 = y0;
		this.x1 = x1;
		this.y1 = y1;
		this.nx = nx;
		this.ny = ny;
	}

	@Override
	public String toString() {
		return "Segment{" +
				"x0=" + x0 +
				", y0=" + y0 +
				", x1=" + x1 +
				", y1=" + y1 +
				'}';
	}

}
