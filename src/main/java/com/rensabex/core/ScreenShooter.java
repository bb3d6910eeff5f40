/*
 * Two static native calls, each returning a boolean; save takes a file path.
 */
package com.rensabex.core;

public class ScreenShooter {
	public static native boolean makeScreenShot();
	public static native boolean save(String path);
}
