package com.rensabex.animation;

public class DirectAnimator extends Animator {

	/**
	 * DirectAnimator constructor
	 */
	public DirectAnimator() {
		// A zero handle from native creation makes the base constructor throw.
		super(nCreate());
	}

	/**
	 * RandomFrame is true makes random of start animation, having such startup frame
	 * @param b  true - there will be random of animation start
	 */
	public void randomFrame(boolean b) {
		nRandomFrame(nativePtr, b);
	}

	/**
	 * Set interval delay between animation
	 * @param delay interval delay between animation
	 */
	public void setDelay(int delay) {
		nSetDelay(nativePtr, delay);
	}

	/**
	 * DirectAnimator
	 * @param f the Framer that contein frames (the geometries)
	 */
	public DirectAnimator(Framer f) {
		// f must not be null; the animator is built over its frames.
		super(nCreate2(f.nativePtr));
	}

	private static native long nCreate();

	private static native long nCreate2(int f);

	private static native void nRandomFrame(int n, boolean r);

	private static native void nSetDelay(int n, int d);
}
