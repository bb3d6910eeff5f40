/*
 * Works like the byte buffer but holds shorts: a native block of len shorts, or an adopted
 * pointer, reached through the inherited nativePtr. The shorter get and set overloads all feed
 * into nGet and nSet.
 */
package com.rensabex.utils;

import com.rensabex.core.CoreObject;
import com.talbevan.tank.common.util.io.SimpleShortBuffer;

public class NativeShortBuffer extends CoreObject implements SimpleShortBuffer 
{	
	public NativeShortBuffer(int len)
	{
		super(nCreate(len));
    }
	
	// optionally fills the new buffer with zeros
	public NativeShortBuffer(int len, boolean clear)
	{
		super(nCreate(len));
		// A new Java short array is all zeros, so set writes len zeros from native position 0
		// through set(buf,0,0,len).
		if (clear) {
			set(new short[len]);
		}
	}
	
	public NativeShortBuffer(long ptr)
	{
		super(ptr);
	}

	@Override
	public short get(int pos) {
		return nGetByte(nativePtr, pos);
	}

	@Override
	public int get(short[] buf)
    {
        return get(buf, 0, buf.length);
    }

	@Override
	public int set(short[] buf)
    {
        return set(buf, 0, buf.length);
    }

	@Override
	public int get(short[] buf, int start)
    {
        // With start = 4 and a 10-element array, this asks nGet for 10 shorts from native position
        // 4 into array index 0; no bounds check happens on the Java side.
        return get(buf, start, buf.length);
    }

	@Override
	public int set(short[] buf, int dstOffset)
    {
        return set(buf, dstOffset, buf.length);
    }

	@Override
	public int get(short[] buf, int start, int length)
    {
        return get(buf, 0, start, length);
    }

	@Override
	public int set(short[] buf, int srcOffset, int length)
    {
        // The 0 lands in nSet's srcOffset slot on the array side, and srcOffset lands in its
        // dstOffset slot on the native side, following the native declaration order.
        return set(buf, 0, srcOffset, length);
    }

	@Override
	public int get(short[] buf, int dstOffset, int srcOffset, int length) {
		return nGet(nativePtr, buf, dstOffset, srcOffset, length);
	}

	@Override
	public int set(short[] buf, int dstOffset, int srcOffset, int length) {
		return nSet(nativePtr, buf, dstOffset, srcOffset, length);
	}

	@Override
	public void set(int pos, short value) {
		nSetByte(nativePtr, pos, value);
	}

	@Override
	public int length() {
		return nLength(nativePtr);
	}

	private static native long nCreate(int length);
	private static native int nLength(long selfPtr);
	private static native int nGet(long selfPtr, short[] dstBuf, int dstOffset, int srcOffset, int length);
	private static native int nSet(long selfPtr, short[] srcBuf, int srcOffset, int dstOffset, int length);
	private static native short nGetByte(long selfPtr, int pos);
	private static native void nSetByte(long selfPtr, int pos, short value);
}
