/*
 * One ray hit on a wind object's contour: the object, the hit point, its distance along the ray
 * and whether the ray is exiting.
 */
package com.talbevan.physics.winds;

import com.talbevan.tank.common.net.bean.game.physics.Vector2d;

public class Intersection
{
	public WindObject obj;
	public Vector2d pos = new Vector2d();
	public float length = Float.MAX_VALUE;
	public int h;
	public boolean isExit;
}
