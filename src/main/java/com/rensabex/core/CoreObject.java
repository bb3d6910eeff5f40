/*
 * Base for Java handles to native objects: equality and hashing use the native unique id, and
 * finalization releases the native handle.
 */
package com.rensabex.core;

public class CoreObject {

	public final long nativePtr;
	public final long uniquePtr;

	protected CoreObject(long ptr) {
		// A zero handle is rejected, so nGetUnique only ever receives a nonzero nativePtr.
		if (ptr == 0) throw new NullPointerException("CoreObject is null, " + toString());
		this.nativePtr = ptr;
		uniquePtr = nGetUnique(nativePtr);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		CoreObject other = (CoreObject) obj;
		return uniquePtr == other.uniquePtr;
	}

	@Override
	protected void finalize() {
		nRelease(nativePtr);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit id into an int: id 5 gives 31 + 5 = 36.
		result = prime * result + (int) (uniquePtr ^ (uniquePtr >>> 32));
		return result;
	}

	private static native long nGetUnique(long s);

	private static native void nRelease(long s);
}
