/*
 * Object3d backed by a native queue: add passes a mesh's handle to it, and clear forwards to
 * nClear.
 */
package com.rensabex.core;

public class AnimationQueue extends Object3d {

	public AnimationQueue() {
		super(nCreate());
	}

	public void add(Mesh3d m) {
		nAdd(nativePtr, m.nativePtr);
	}

	public void clear() {
		nClear(nativePtr);
	}

	private static native void nAdd(int q, int m);

	private static native void nClear(int q);

	private static native long nCreate();
}
