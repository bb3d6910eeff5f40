/*
 * Wraps a native object created in the constructor; check queries it through its handle.
 */
package com.rensabex.core;

	public class ThreadMonitor extends NativeObject {
	private static native long nCreate();
	private static native int nCheck(int handle);
	
	public ThreadMonitor() {
		super(nCreate());
	}
	
	public float check() {
		// The native int result is widened to float on return.
		return nCheck(nativePtr);
	}
}
