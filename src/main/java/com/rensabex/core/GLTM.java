/*
 * Static native hibernate, wakeUp and release, plus preload of one name or many, optionally async,
 * and reload.
 */
package com.rensabex.core;

public class GLTM {

	public static native void hibernate();

	public static native void preload(String a, boolean async);

	public static native void preload2(String[] a, boolean async);

	public static native void release();

	public static native void reload(String a);

	public static native void wakeUp();
}
