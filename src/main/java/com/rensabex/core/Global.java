/*
 * Static native setters for global rendering options such as effects, fog, shadows, specular, sky,
 * light direction and guaranteed draw and shadow distances; Java keeps no state, and only
 * setGeometry has logic of its own.
 */
package com.rensabex.core;

import com.rensabex.geometry.BVHT;

public class Global {

	public static native void betterEffects(boolean b);

	public static native void betterTrees(boolean b);

	public static native void drawGuaranteedDist(float d);

	public static native void drawGuaranteedNSize(float s);

	public static native void drawParticles(boolean b);

	public static native void enableFog(boolean b);

	public static native void enableShadow(boolean b);

	public static native void enableSpecular(boolean b);

	private static native void nSetGeometry(long ptr);

	public static native void setDebugCount(int c);

	/**
	 * Sets direction of light
	 * @param x x coordinate of vector
	 * @param y y coordinate of vector
	 * @param z z coordinate of vector
	 */
	public static native void setLightDir(float x, float y, float z);

	public static native void setSkyAngle(float a);

	public static native void setSkyLowValue(float f);

	public static native void setSkyTexture(String k);

	public static native void setTerrainLowQuality(boolean b);

	public static native void setWheelsFallSpeed(float s);

	/**
	 * A null BVHT makes no native call; otherwise the tree's native handle goes to nSetGeometry.
	 */
	public static void setGeometry(BVHT bvht) {
		if (bvht != null) nSetGeometry(bvht.nativePtr);
	}

	public static native void shadowGuaranteedDist(float f);

	public static native void shadowGuaranteedNSize(float f);

}
