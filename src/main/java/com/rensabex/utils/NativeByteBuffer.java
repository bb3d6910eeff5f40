/*
 * Exposes a native-memory byte buffer through SimpleByteBuffer. It either allocates a new native
 * block of len bytes or adopts an existing pointer, which is kept in the inherited nativePtr. The
 * shorter get and set overloads narrow step by step to the four-argument forms, and only those
 * reach nGet and nSet.
 */
package com.rensabex.utils;

import com.rensabex.core.CoreObject;
import com.talbevan.tank.common.util.io.SimpleByteBuffer;

public class NativeByteBuffer extends CoreObject implements SimpleByteBuffer
{	
	public NativeByteBuffer(int len)
	{
		super(nCreate(len));
	}
	
	/**
	 * Adopts an existing native buffer pointer without allocating, as OggLoader does with a loaded
	 * result.
	 */
	public NativeByteBuffer(long ptr)
	{
		super(ptr);
	}

	@Override
	public byte get(int pos) {
		return nGetByte(nativePtr, pos);
	}

	@Override
	public int get(byte[] buf)
    {
        // Copies buf.length bytes from native position 0 into the array, starting at index 0,
        // through get(buf,0,0,buf.length).
        return get(buf, 0, buf.length);
    }

	@Override
	public int set(byte[] buf)
    {
        return set(buf, 0, buf.length);
    }

	@Override
	public int get(byte[] buf, int start)
    {
        return get(buf, start, buf.length);
    }

	@Override
	public int set(byte[] buf, int dstOffset)
    {
        return set(buf, dstOffset, buf.length);
    }

	@Override
	public int get(byte[] buf, int start, int length)
    {
        // The array offset is always 0 here, and start becomes the native-side offset passed to
        // nGet.
        return get(buf, 0, start, length);
    }

	@Override
	public int set(byte[] buf, int srcOffset, int length)
    {
        return set(buf, 0, srcOffset, length);
    }

	@Override
	public int get(byte[] buf, int dstOffset, int srcOffset, int length) {
		return nGet(nativePtr, buf, dstOffset, srcOffset, length);
	}

	@Override
	public int set(byte[] buf, int dstOffset, int srcOffset, int length) {
		return nSet(nativePtr, buf, dstOffset, srcOffset, length);
	}

	@Override
	public void set(int pos, byte value) {
		nSetByte(nativePtr, pos, value);
	}

	@Override
	public int length() {
		return nLength(nativePtr);
	}

	private static native long nCreate(int length);
	private static native int nLength(long selfPtr);
	private static native int nGet(long selfPtr, byte[] dstBuf, int dstOffset, int srcOffset, int length);
	private static native int nSet(long selfPtr, byte[] srcBuf, int srcOffset, int dstOffset, int length);
	private static native byte nGetByte(long selfPtr, int pos);
	private static native void nSetByte(long selfPtr, int pos, byte value);
}
