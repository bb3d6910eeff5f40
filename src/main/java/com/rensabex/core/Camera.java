package com.rensabex.core;

/**
 * Camera with a target point and an up vector, both stored natively.
 */
public class Camera extends Object3d {

	public Camera() {
		super(nCreate());
	}

	/**
	 * @return x coordinate of the camera target
	 */
	public float getTargetX() {
		return nGetTargetX(nativePtr);
	}

	/**
	 * @return y coordinate of the camera target
	 */
	public float getTargetY() {
		return nGetTargetY(nativePtr);
	}

	/**
	 * @return z coordinate of the camera target
	 */
	public float getTargetZ() {
		return nGetTargetZ(nativePtr);
	}

	/**
	 * @return x coordinate of "up" vector of camera target
	 */
	public float getUpX() {
		return nGetUpX(nativePtr);
	}

	/**
	 * @return y coordinate of "up" vector of camera target
	 */
	public float getUpY() {
		return nGetUpY(nativePtr);
	}

	/**
	 * @return z coordinate of "up" vector of camera target
	 */
	public float getUpZ() {
		return nGetUpZ(nativePtr);
	}

	/**
	 * Sets the position of camera
	 * @param x  x coordinate of position
	 * @param y  y coordinate of position
	 * @param z  z coordinate of position
	 */
	@Override
	public void setPosition(float x, float y, float z) {
		// Overridden only to document the position; the behaviour is the inherited one.
		super.setPosition(x, y, z);
	}

	/**
	 * Sets the target position
	 * @param x   x coordinate of position
	 * @param y   y coordinate of position
	 * @param z   z coordinate of position
	 */
	public void setTarget(float x, float y, float z) {
		// Sets all three coordinates in one native call instead of three single-axis calls.
		nSetTarget(nativePtr, x, y, z);
	}

	/**
	 * Sets the x coordinate of target
	 * @param x  x coordinate of position
	 */
	public void setTargetX(float x) {
		nSetTargetX(nativePtr, x);
	}

	/**
	 * Sets the y coordinate of target
	 * @param y  y coordinate of position
	 */
	public void setTargetY(float y) {
		nSetTargetY(nativePtr, y);
	}

	/**
	 * Sets the z coordinate of target
	 * @param z  z coordinate of position
	 */
	public void setTargetZ(float z) {
		nSetTargetZ(nativePtr, z);
	}

	/**
	 * Sets the "up" vector of target
	 * @param x   x coordinate of vector
	 * @param y   y coordinate of vector
	 * @param z   z coordinate of vector
	 */
	public void setUp(float x, float y, float z) {
		// Sets the whole up vector in one native call.
		nSetUp(nativePtr, x, y, z);
	}

	/**
	 * Sets the x coordinate of "up" vector of target
	 * @param x x coordinate of vector
	 */
	public void setUpX(float x) {
		nSetUpX(nativePtr, x);
	}

	/**
	 * Sets the y coordinate of "up" vector of target
	 * @param y y coordinate of vector
	 */
	public void setUpY(float y) {
		nSetUpY(nativePtr, y);
	}

	/**
	 * Sets the z coordinate of "up" vector of target
	 * @param z z coordinate of vector
	 */
	public void setUpZ(float z) {
		nSetUpZ(nativePtr, z);
	}

	/**
	 * Update camera. Used to update lookAt matrix.
	 */
	public void update() {
		// Target and up changes feed the lookAt matrix, which this call rebuilds.
		nUpdate(nativePtr);
	}

	private static native long nCreate();

	private static native float nGetTargetX(int a);

	private static native float nGetTargetY(int a);

	private static native float nGetTargetZ(int a);

	private static native float nGetUpX(int a);

	private static native float nGetUpY(int a);

	private static native float nGetUpZ(int a);

	private static native void nSetTarget(int n, float x, float y, float z);

	private static native void nSetTargetX(int n, float x);

	private static native void nSetTargetY(int n, float y);

	private static native void nSetTargetZ(int n, float z);

	private static native void nSetUp(int n, float x, float y, float z);

	private static native void nSetUpX(int n, float x);

	private static native void nSetUpY(int n, float y);

	private static native void nSetUpZ(int n, float z);

	private static native void nUpdate(int n);
}
