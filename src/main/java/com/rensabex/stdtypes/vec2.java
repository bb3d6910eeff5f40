/*
 * Mutable two-float vector whose set overloads return this for chaining and back every
 * constructor.
 */
package com.rensabex.stdtypes;

public class vec2 {
	
	/**
	 * ZERO and ONE are shared mutable instances, so calling set on them changes them for every
	 * user.
	 */
	public transient static final vec2 ZERO = new vec2(0.f);
	public transient static final vec2 ONE = new vec2(1.f);
	
	public float x, y;
	
	public vec2 set (float value)
	{
		x = value; y = value;
		return this;
	}
	public vec2 (float value)
	{
		set(value);
	}
	
	public vec2 () {}
	
	public vec2 set (float x2, float y2)
	{
		x = x2;
		y = y2;
		
		return this;
	}
	public vec2 (float x2, float y2)
	{
		set(x2, y2);
	}
	
	public vec2 set (vec2 vec)
	{
		x = vec.x; y = vec.y;
		return this;
	}
	public vec2 (vec2 vec)
	{
		set(vec);
	}
}
