package com.rensabex.core;

public class FlatObject extends Object3d {

	/**
	 * Values for setMode.
	 */
	public static final int NORMAL = 0;
	public static final int FLAT = 1;
	public static final int BILLBOARD = 2;
	public static final int BILLBOARD_TM = 3;

	/**
	 * Values for setClipMode.
	 */
	public static final int CLIP_OFF = 0;// It's no clipping on this object
	public static final int CLIP_SELF = 1;// Object clipped to the width and height
	public static final int CLIP_CUSTOM = 2;// Object clipped to the custom rectangle
											// bounds
	public static final int CLIP_DENY = 3;// On this object, alphaMap is not used.

	public FlatObject() {
		super(nCreate());
	}

	public void force2DObject(boolean b) {
		nForce2DObject(nativePtr, b);
	}

	/**
	 * @see {@link #setSize(float, float)}
	 * @return height of Object
	 */
	public float getHeight() {
		return nGetHeight(nativePtr);
	}

	public int getTouchPriority() {
		return nGetTouchPriority(nativePtr);
	}

	/**
	 * @see {@link #setSize(float, float)}
	 * @return width of Object
	 */
	public float getWidth() {
		return nGetWidth(nativePtr);
	}

	/**
	 * @param x relative position of the origin (x value)
	 * @param y relative position of the origin (y value)
	 */
	public void setBasePoint(float x, float y) {
		nSetBasePoint(nativePtr, x, y);
	}

	public void setClipMode(int i) {
		nSetClipMode(nativePtr, i);
	}

	public void setCustomClip(float x1, float y1, float x2, float y2) {
		nSetCustomClip(nativePtr, x1, y1, x2, y2);
	}

	@Deprecated
	public void setFlatMode(boolean b) {
		// true maps to FLAT (1) and false to NORMAL (0).
		setMode(b ? FLAT : NORMAL);
	}

	public void setHeight(float h) {
		nSetHeight(nativePtr, h);
	}

	public void setMode(int mode) {
		nSetMode(nativePtr, mode);
	}

	public void setRotationOverDirection(float yaw, float pitch, float roll, float dirX, float dirY, float dirZ) {
		nSetRotationOverDirection(nativePtr, yaw, pitch, roll, dirX, dirY, dirZ);
	}

	/** set size of Object */
	public void setSize(float width, float height) {
		nSetSize(nativePtr, width, height);
	}

	public void setTouchPriority(int i) {
		nSetTouchPriority(nativePtr, i);
	}

	/**
	 * Sets the width of Object
	 * 
	 * @see {@link #setSize(float, float)}
	 * @param width
	 */
	public void setWidth(float width) {
		nSetWidth(nativePtr, width);
	}

	/**
	 * Wraps an existing native handle instead of creating a new one.
	 */
	public FlatObject(long ptr) {
		super(ptr);
	}

	private static native long nCreate();

	private static native void nForce2DObject(int f, boolean b);

	private static native float nGetHeight(int a);

	private static native int nGetTouchPriority(int a);

	private static native float nGetWidth(int a);

	private static native void nSetBasePoint(int n, float x, float y);

	private static native void nSetClipMode(int n, int i);

	private static native void nSetCustomClip(int n, float x1, float y1, float x2, float y2);

	private static native void nSetHeight(int n, float h);

	private static native void nSetMode(int n, int mode);

	private static native void nSetRotationOverDirection(int n, float yaw, float pitch, float roll, float dirX, float dirY, float dirZ);

	private static native void nSetSize(int n, float width, float height);

	private static native void nSetTouchPriority(int n, int i);

	private static native void nSetWidth(int n, float width);

}
