/*
 * Mutable three-float vector with chaining set overloads used by the constructors, length and
 * distance through Trig.sqrtf, and a text form.
 */
package com.rensabex.stdtypes;

import com.talbevan.tank.common.physics.Trig;

public class vec3 {
	public float x, y, z;
	
	public float len()
	{
		return Trig.sqrtf(x * x + y * y + z * z);
	}
	/**
	 * Squares the per-axis differences before Trig.sqrtf; for example, (1,2,2) measured against
	 * the origin gives 1+4+4=9.
	 */
	public float len (vec3 vec)
	{
		final float dx = (this.x - vec.x);
		final float dy = (this.y - vec.y);
		final float dz = (this.z - vec.z);
		
		return Trig.sqrtf(dx * dx + dy * dy + dz * dz);
	}
	
	public vec3 set (float value)
	{
		x = value; y = value; z = value;
		return this;
	}
	@Override
	public String toString() {
		return "vec3{x="+x + ", y="+y + ", z="+z + '}';
	}
	public vec3 (float value)
	{
		set(value);
	}
	//empty
	public vec3 () {}
	
	public vec3 set (float x2, float y2, float z2)
	{
		x = x2; y = y2; z = z2;
		
		return this;
	}
	public vec3 (float x2, float y2, float z2)
	{
		set(x2, y2, z2);
	}
	
	public vec3 set (vec3 vec)
	{
		x = vec.x; y = vec.y; z = vec.z;
		return this;
	}
	public vec3 (vec3 vec)
	{
		set(vec);
	}
	/**
	 * Shared mutable constants: a set call on them affects every holder.
	 */
	public transient static final vec3 ZERO = new vec3(0.f);
	public transient static final vec3 ONE = new vec3(1.f);
}
