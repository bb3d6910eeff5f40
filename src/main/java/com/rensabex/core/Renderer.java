package com.rensabex.core;

/**
 * Base for native renderers. Subclasses supply draw(). Projection, window, background color and
 * state pass through to native code.
 */
public abstract class Renderer extends NativeObject {
	private static native void nSetWindow(int renderer, float x, float y, float width, float height);
	private static native void nProjectOnScreen(int renderer, float x, float y, float z, float[] xyz);
	private static native void nProjectOnScreen2(int renderer, float x, float y, float z, int switchYOY, float[] xyz);
	private static native void nSetBkColor(int renderer, float r, float g, float b, float a);
	private static native void nSetState(int renderer, int state);
	
	/** 
	 * Any scene mask
	 */
	public static final int RENDER_MASK = 0x18;
	/**
	 * Use touch for rendering
	 */
	public static final int RENDER_TOUCH = 2;
	/**
	 * Used only by client render
	 */
	public static final int RENDER_TOUCH_ALT0 = 0x0020;
	/**
	 * Render with alpha blending
	 */
	public static final int RENDER_NORMAL = 7;
	/**
	 * In context draw 2d objects
	 */
	public static final int RENDER_DRAW_2D = 4;
	/**
	 * Clear scene renderer
	 */
	public static final int RENDER_S_MASK = 8;
	/**
	 * Clear scene renderer
	 */
	public static final int RENDER_C_MASK = 0x10;
	/**
	 * It will clean the color. That means that whatever was last drawn will be erased and usually will be replaced by a plain void sky.
	 */
	public static final int RENDER_CLEAR_COLOR = 1;
	
	public Renderer(long nativePtr) {
		super(nativePtr);
	}
	
	/**
	 * use SDK methods
	 * @param x
	 * @param y
	 * @param z
	 * @return
	 */
	public float[] projectOnScreen(float x, float y, float z) {
		float xyz[] = new float[3];
		projectOnScreen(x, y, z, xyz);
		// The array-returning forms negate y. A native y of 120 comes back as -120, while the void
		// overloads return native values unchanged.
		xyz[1] = -xyz[1];
		return xyz;
	}
	
	/**
	 * 
	 * @param x
	 * @param y
	 * @param z
	 * @param xyz
	 */
	public void projectOnScreen(float x, float y, float z, float xyz[]) {
		// xyz must hold at least three floats, because the native call fills it in place.
		nProjectOnScreen(nativePtr, x, y, z, xyz);
	}
	
	/**
	 * use SDK methods
	 * @param xyz
	 * @param switchYOY
	 */
	public void projectOnScreen(float x, float y, float z, int switchYOY, float xyz[]) {
		nProjectOnScreen2(nativePtr, x, y, z, switchYOY, xyz);
	}
	
	/**
	 * use SDK methods
	 * @param x
	 * @param y
	 * @param z
	 * @return
	 */
	public float[] projectOnScreen(float x, float y, float z, int switchYOY) {
		float xyz[] = new float[3];
		projectOnScreen(x, y, z, switchYOY, xyz);
		// Negates y again after the native call, whatever value switchYOY had.
		xyz[1] = -xyz[1];
		return xyz;
	}
	
	/**
	 * use SDK methods
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public void setWindow(float x, float y, float width, float height) {
			nSetWindow(nativePtr, x, y, width, height);
	}
	
	/**
	 * use SDK methods
	 * @param bkRed
	 * @param bkGreen
	 * @param bkBlue
	 * @param bkAlpha
	 */
	public void setBkColor(float bkRed, float bkGreen, float bkBlue, float bkAlpha) {
		nSetBkColor(nativePtr, bkRed, bkGreen, bkBlue, bkAlpha);
	}
	
	/**
	 * use SDK methods
	 * @param state
	 */
	public void setState(int state) {
			nSetState(nativePtr, state);
	}
	
	/**
	 * use SDK methods
	 * @param scene
	 * @param camera
	 * @param perspective
	 */
	public abstract void draw(Scene scene, Camera camera, ProjectedVolume perspective);
}
