/*
 * Loads Ogg data through native code, either as Java arrays or as native buffers, passing the
 * opaque assetHolder straight through.
 */
package com.rensabex.utils;

public class OggLoader {
	public static native byte[] load(String path, Object assetHolder);
	
	private static native long nLoadByteBuffer(String path, Object assetHolder);
	
	public static NativeByteBuffer loadByteBuffer(String path, Object assetHolder)
	{
		long ptr = nLoadByteBuffer(path, assetHolder);
		
		// A zero pointer means native loading produced nothing, so null is returned instead of
		// wrapping it.
		if (ptr == 0) return null;
		
		return new NativeByteBuffer(ptr);
	}
	
	//////////////////////////SHORTS//////////////////////
	
	public static native short[] loadShort(String path, Object assetHolder);
	
	public static NativeShortBuffer loadShortBuffer(String path, Object assetHolder)
	{
		long ptr = nLoadByteBuffer(path, assetHolder);
		
		if (ptr == 0) return null;
		
		return new NativeShortBuffer(ptr);
	}
}
