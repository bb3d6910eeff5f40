/*
 * Interface for looking up a height value at a given 2D position.
 */
package com.talbevan.physics.winds;

import com.talbevan.tank.common.net.bean.game.physics.Vector2d;

public interface HeightProvider
{
	public float getHeightAt(Vector2d pos);
}
