/*
 * Height provider that returns the same fixed height for every position, whatever position is
 * passed in.
 */
package com.talbevan.physics.winds;

import com.talbevan.tank.common.net.bean.game.physics.Vector2d;

public class StandardHeightProvider implements HeightProvider
{
	private float height;
	
	public StandardHeightProvider(float height)
	{
		this.height = height;
	}
	@Override
	public float getHeightAt(Vector2d pos)
	{
		return height;
	}
	
}
