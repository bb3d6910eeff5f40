package com.rensabex.animation;

import com.rensabex.core.NativeObject;

/**
 * Base for native frame sources that animators read frames from.
 */
abstract public class Framer extends NativeObject {

	protected Framer(long ptr) {
		super(ptr);
	}

	/**
	 * Returns count of the frames
	 * @return count of the frames
	 */
	public int getFrameCount() {
		return nGetFrameCount(nativePtr);
	}

	private static native int nGetFrameCount(int n);
}
