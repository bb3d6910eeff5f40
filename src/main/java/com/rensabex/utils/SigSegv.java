/*
 * Declares one argument-less native call, faultAddr, with no Java-side logic.
 */
package com.rensabex.utils;

public class SigSegv {
	public static native void faultAddr();
}
