package com.rensabex.core;

/**
 * Java wrapper over a native projection volume. Each setter replaces the projection mode chosen by
 * the previous call.
 */
public class ProjectedVolume extends NativeObject {
	/**
	 * Returns a long handle, but every other native here takes an int, so the handle is narrowed
	 * when passed back.
	 */
	private static native long nCreate();
	private static native void nSetOrthographicProjection(int handle, float left, float right, float bottom, float top);
	private static native void nSetOrthographicProjectionH(int handle, float height, float width, float zfar);
	private static native void nSetPrespectiveProjection(int handle, float fovy, float aspect, float zfar);
	/**
	 * The four-argument overload routes here, with znear given explicitly.
	 */
	private static native void nSetPrespectiveProjection2(int handle, float fovy, float aspect, float znear,  float zfar);
	
	private static native float nGetFovy(int handle);
	private static native float nGetZnear(int handle);
	private static native float nGetZfar(int handle);
	private static native float nGetWidth(int handle);
	private static native float nGetHeight(int handle);
	
	/**
	 * Allocates the native volume at once, so every getter and setter below acts on a live handle.
	 */
	public ProjectedVolume() {
		super(nCreate());
	}
	
	public float getFovy() {
		return nGetFovy(nativePtr);
	}
	
	public float getHeight() {
		return nGetHeight(nativePtr);
	}
	
	public float getWidth() {
		return nGetWidth(nativePtr);
	}
	
	public float getZfar() {
		return nGetZfar(nativePtr);
	}
	
	public float getZnear() {
		return nGetZnear(nativePtr);
	}
	
	/**
	 * Initialize orthographic projection
	 * @param left left bound for matrix
	 * @param right right bound for matrix
	 * @param bottom bottom bound for matrix
	 * @param top top bound for matrix
	 */
	public void setOrthographicProjection(float left, float right, float bottom, float top) {
		// Here left, right, bottom and top are bounds passed through unchanged.
		nSetOrthographicProjection(nativePtr, left, right, bottom, top);
	}
	
	/**
	 * Initialize prespective projection
	 * @param fovy field of view angle, in degrees, in the y direction.
	 * @param aspect aspect ratio that determines the field of view in the x direction. 
	 *                The aspect ratio is the ratio of x (width) to y (height).
	 * @param zfar far clip distance
	 */
	public void setPrespectiveProjection(float fovy, float aspect, float zfar) {
		// Only fovy, aspect and zfar are passed, so the native side decides the near plane.
		nSetPrespectiveProjection(nativePtr, fovy, aspect, zfar);
	}
	
	/**
	 * Initialize orthographic projection
	 * @param height height of viewport
	 * @param width width of viewport
	 * @param zfar far clip distance
	 */
	public void setOrthographicProjection(float height, float width, float zfar) {
		// Same Java name as the four-float overload but a separate native entry taking height,
		// width and zfar. The overload is chosen by argument count alone.
		nSetOrthographicProjectionH(nativePtr, height, width, zfar);
	}
	
	/**
	 * Initialize prespective projection
	 * @param fovy field of view angle, in degrees, in the y direction.
	 * @param aspect aspect ratio that determines the field of view in the x direction. 
	 *                The aspect ratio is the ratio of x (width) to y (height).
	 * @param znear near clip distance
	 * @param zfar far clip distance
	 */
	public void setPrespectiveProjection(float fovy, float aspect, float znear,  float zfar) {
		// For example fovy 60, aspect 1.5, znear 1, zfar 1000 passes straight through with no
		// checks.
		nSetPrespectiveProjection2(nativePtr, fovy, aspect, znear, zfar);
	}
}
