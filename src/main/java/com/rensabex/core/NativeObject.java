package com.rensabex.core;

/**
 * Most of engine objects are NativeObjects, that use C++ HoldManager unique id to prevent objects rewriting.
 * nativePtr is the pointer of object in C++, uniqueId is its HoldManager id. Due to using HoldManager id it is
 * impossible using one object as instance of other and bring about errors.
 */
public abstract class NativeObject {
	
	/**
	 * Lower 32 bits of the value returned by native code; used as the handle in every native call.
	 */
	public final int nativePtr;
	/**
	 * Upper 32 bits of the same value; isEqual compares only this id, never the pointer.
	 */
	public final int uniqueId;
	
	/**
	 * Releases the hold on a native object.
	 * 
	 * @param oldObject
	 */
	public static void unhold(long oldObject) {
		nUnhold((int) oldObject);
	}
	
	@Override
	protected void finalize() {
		// Every wrapper releases one hold when collected, so each constructor path has to leave
		// exactly one hold owned by this object.
		nUnhold(nativePtr);
	}
	
	public boolean isEqual(NativeObject other) {
		if(other == null)
			return false;
		
		return uniqueId == other.uniqueId;
	}
	
	/**
	 * Splits a packed value, e.g. 0x0000000700001000 gives pointer 0x1000 and id 7; a zero low
	 * half is rejected.
	 */
	public NativeObject(long nativePtr1) {
		nativePtr = (int) nativePtr1;
		uniqueId = (int) (nativePtr1 >> 32);
		if (nativePtr == 0) {
			throw new NullPointerException( "Native object is null, " + toString());
		}
	}
	/**
	 * Takes a new hold on a raw pointer and uses the packed value it returns, so this path adds a
	 * hold that finalize later releases.
	 */
	public NativeObject(int nativePtr1) {
		if (nativePtr1 == 0) {
			throw new NullPointerException( "Native object is null, " + toString());
		}
		long oldObject = nHold(nativePtr1);
		nativePtr = (int) oldObject;
		uniqueId = (int) (oldObject >> 32);
	}
	
	/* Native */
	private static native void nUnhold(int ptr);
	private static native long nHold(int ptr);
}
