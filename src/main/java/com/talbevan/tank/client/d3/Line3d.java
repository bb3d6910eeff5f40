/*
 * Draws one single-colored 3D line segment through Lines3d, and setFrom and setTo each rewrite one
 * end and resend both whole arrays.
 */
package com.talbevan.tank.client.d3;

import com.rensabex.core.Lines3d;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;

public class Line3d extends Lines3d {
	private int[] colors = new int[2];
	/**
	 * Slots 0–2 hold the start x, y, z and slots 3–5 the end; an end never set stays at 0, 0, 0.
	 */
	private float[] points = new float[6];

	public Line3d(int color) {
		super();
		colors[0] = colors[1] = color;
	}

	private void update() {
		setVertexs(points, colors);
	}

	public void setFrom(Vector3d p) {
		float[] arr = points;
		arr[0] = p.x;
		arr[1] = p.y;
		arr[2] = p.z;
		update();
	}

	public void setTo(Vector3d p) {
		float[] arr = points;
		arr[3] = p.x;
		arr[4] = p.y;
		arr[5] = p.z;
		update();
	}
}
