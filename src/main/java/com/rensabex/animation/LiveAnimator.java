package com.rensabex.animation;

/**
 * LiveAnimator is a Animator for animation with to dimension array.
 */
public class LiveAnimator extends Animator {

	/**
	 * LiveAnimator constructor
	 */
	public LiveAnimator() {
		super(nCreate());
	}

	/**
	 * Sets the animation keys
	 * @param a the string of zeros and non-zeros symbols
	 */
	public void setKeys(String a) {
		// The string is passed to native unchecked, including null.
		nSetKeys(nativePtr, a);
	}

	/**
	 * LiveAnimator constructor with parameter
	 * @param f the Framer that contein frames (the geometries)
	 */
	public LiveAnimator(Framer f) {
		// f must not be null; its native handle is passed on.
		super(nCreate2(f.nativePtr));
	}

	private static native long nCreate();

	private static native long nCreate2(int f);

	private static native void nSetKeys(int n, String s);
}
