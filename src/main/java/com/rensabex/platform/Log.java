/*
 * Holds a fixed OOM_CHECK flag and hands a logger Class to native code.
 */
package com.rensabex.platform;

public class Log {
	
	public static final boolean OOM_CHECK = false;
		
	public static native void setLoggerClass(Class instance);
}
