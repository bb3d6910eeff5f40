/*
 * Static access to native rendering settings and screen metrics, plus a public dpi value that any
 * caller may overwrite.
 */
package com.rensabex.glsettings;

public class GLSettings {
	/**
	 * Holds 0 until some code assigns it.
	 */
	public static int dpi = 0;
	public static native void setRender3DMode(boolean state);
	public static native void setEyeDistance(float distance);
	public static native float getGLWidth();
	public static native float getGLHeight();
	public static native float getScreenWidth();
	public static native float getScreenHeight();
	public static native void setViewportResolution(int width, int height);
	private native static void nGetScreenCoord(float float_array[], float x, float y);
	/**
	 * The caller supplies the array, which is handed to the native call for the result; nothing is
	 * allocated here.
	 */
	public static void getScreenCoord(float position[], float x, float y) {
		nGetScreenCoord(position, x, y);
	}
}
