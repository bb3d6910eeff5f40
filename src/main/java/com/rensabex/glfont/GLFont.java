/*
 * Static wrappers pass engine-wide font calls to native code: waking it up, registering a font
 * file under an alias, and advancing a frame.
 */
package com.rensabex.glfont;

public class GLFont {
	public static void wakeUp() {
		nWakeUp();
	}
	
	public static void registerFont(String alias, String filename) {
		nRegisterFont(alias, filename);
	}
	
	public static void nextFrame() {
		nNextFrame();
	}
	
	private native static void nWakeUp();
	private native static void nRegisterFont(String alias, String filename);
	private native static void nNextFrame();
}
