/*
 * Base for animators backed by a native object: each method passes the inherited handle to a
 * matching static native call, and setFramer links the framer's handle, so a null framer throws
 * NullPointerException.
 */
package com.rensabex.animation;

import com.rensabex.core.NativeObject;

abstract public class Animator extends NativeObject {

	protected Animator(long ptr) {
		super(ptr);
	}

	public boolean isWork() {
		return nIsWork(nativePtr);
	}

	public void repeat(boolean b) {
		nRepeat(nativePtr, b);
	}

	public void reset() {
		nReset(nativePtr);
	}

	public void setFramer(Framer framer) {
		nSetFramer(nativePtr, framer.nativePtr);
	}

	public void start() {
		nStart(nativePtr);
	}

	public void stop() {
		nStop(nativePtr);
	}

	private static native boolean nIsWork(int n);

	private static native void nRepeat(int n, boolean b);

	private static native void nReset(int n);

	private static native void nSetFramer(int n, int f);

	private static native void nStart(int n);

	private static native void nStop(int n);
}
