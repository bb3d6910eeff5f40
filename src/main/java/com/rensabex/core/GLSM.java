/*
 * Static native hibernate, wakeUp and release calls with no Java logic.
 */
package com.rensabex.core;

public class GLSM {

	public static native void hibernate();

	public static native void release();

	public static native void wakeUp();
}
