/*
 * Holds one collision result as public fields, three vec3 points plus a distance and an id, and
 * derives a direction vector from two of the points.
 */
package com.rensabex.geometry;

import com.rensabex.stdtypes.vec3;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;

public class gcollide {
	public final vec3 p = new vec3();
	public final vec3 lhit = new vec3();
	public final vec3 ghit = new vec3();
	public float distance;
	public int id;

	public Vector3d getNormal() {
		// Subtracts ghit from p without normalising; for example p=(1,2,3) and ghit=(1,0,3) give
		// (0,2,0).
		return new Vector3d(p.x - ghit.x, p.y - ghit.y, p.z - ghit.z);
	}

	public Vector3d getNormal(Vector3d result) {
		// Same difference, written into the caller's vector through set instead of allocating a
		// new one.
		return result.set(p.x - ghit.x, p.y - ghit.y, p.z - ghit.z);
	}
}
