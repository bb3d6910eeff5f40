/*
 * Binds native platform queries after the class loads the loader library.
 */
package com.rensabex.loader;

public class Loader {
	
	public static native boolean isSupportARMv7();
	public static native String getPlatformLibrary();
	public static native String native_glGetString(int name);
	
	static
	{		
		System.loadLibrary("loader");
	}
}
