package com.rensabex.core;

/**
 * FxWaterRenderer is a technology of visual image of water with background situation
 */
public class FxWaterRenderer extends WaterWorldRenderer {

	/**
	 * Lets subclasses wrap their own native handle.
	 */
	protected FxWaterRenderer(long ptr) {
		super(ptr);
	}

	public void pressWater(float x, float y, float z, boolean b) {
		nPressWater(nativePtr, x, y, z, b);
	}

	/**
	 * Creates its own native water renderer.
	 */
	public FxWaterRenderer() {
		super(nCreate());
	}

	private static native long nCreate();

	private static native void nPressWater(int f, float x, float y, float z, boolean b);
}
