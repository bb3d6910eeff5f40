package com.rensabex.core;

/**
 *	Native time meters
 *
 */
public class NativeTime {

	/**
	 * 1024000 ms; its use is not shown here.
	 */
	public final static int MS_PERIOD = 1024000;
	
	/**
	 * 	@return native time in milliseconds
	 */
	public static native int msec();
	
	/**
	 * 	@return native time in nanoseconds
	 */
	public static native int nsec();
}
