/*
 * Runs native LZMA2 compression or decompression through one entry point, picked by the mode flag
 * that encode and decode supply.
 */
package com.rensabex.utils;

public class Lzma2 {
	public static final int ENCODE = 0, DECODE = 1;
	/**
	 * The int result comes straight from native code, and the wrappers never check it.
	 */
	public static native int process(byte[] srcBuf, int srcOffset, int length, byte[] resultBuf, int maxThreadCount, int mode);
	
	public static int encode(byte[] srcBuf, int srcOffset, int length, byte[] resultBuf, int maxThreadCount)
	{
		return process(srcBuf, srcOffset, length, resultBuf, maxThreadCount, ENCODE);
	}
	
	public static int decode(byte[] srcBuf, int srcOffset, int length, byte[] resultBuf, int maxThreadCount)
	{
		return process(srcBuf, srcOffset, length, resultBuf, maxThreadCount, DECODE);
	}
}
