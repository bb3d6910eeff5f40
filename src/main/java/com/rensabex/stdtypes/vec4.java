/*
 * Mutable four-float vector; the constructors delegate to the set overloads, which return this so
 * calls can chain.
 */
package com.rensabex.stdtypes;

public class vec4 {
	public float x, y, z, w;

	public vec4 set (float value)
	{
		// The chained assignment stores value into w first, then into z, y and x, so all four end
		// up equal.
		x = y = z = w = value;
		return this;
	}
	public vec4 (float value)
	{
		set(value);
	}
	
	//empty
	public vec4 () {}
	
	public vec4 set (float x2, float y2, float z2, float w2)
	{
		x = x2; y = y2; z = z2; w = w2;
		
		return this;
	}
	public vec4 (float x2, float y2, float z2, float w2)
	{
		set(x2, y2, z2, w2);
	}
	
	public vec4 set (vec4 vec)
	{
		x = vec.x; y = vec.y; z = vec.z; w = vec.w;
		return this;
	}
	public vec4 (vec4 vec)
	{
		set(vec);
	}
	public transient static final vec4 ZERO = new vec4(0.f);
	public transient static final vec4 ONE = new vec4(1.f);
}
