package com.rensabex.core;

/**
 * Water renderer whose only addition to its parent is pressing or releasing the surface at a
 * point.
 */
public class RealWaterRenderer extends FxWaterRenderer {
	private static native long nCreate();
	private static native void nPressWater(int handle, float x, float y, float radius, boolean press);
	
	public RealWaterRenderer() {
		super(nCreate());
	}
	
	/**
	 * Press water
	 * @param x x coord, location of the event
	 * @param y y coord
	 * @param radius radius of event
	 * @param press press/depress
	 */
	@Override
	public void pressWater(float x, float y, float radius, boolean press) {
		// The press flag selects pressing or releasing at (x, y) within radius.
		nPressWater(nativePtr, x, y, radius, press);
	}
}
