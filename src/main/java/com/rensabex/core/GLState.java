/*
 * Static native calls for the thread id, a reset and frame start.
 */
package com.rensabex.core;

public class GLState {

	public static native int getThreadId();

	public static native void reset();

	public static native void startFrame();
}
