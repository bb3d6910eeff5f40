/*
 * Touch control bound to a FlatObject target whose pointer is stored on the native side.
 */
package com.rensabex.input;

import com.rensabex.core.FlatObject;

public abstract class FlatTouchControl extends TouchControl {

	private native static long nGetTarget(int objectPtr);
	private native static void nSetTarget(int objectPtr, int targetPtr);
	
	protected FlatTouchControl(long ptr) {
		super(ptr);
	}
	
	public FlatObject getTarget() {
		// Each call builds a new FlatObject wrapper around the stored pointer; a zero pointer
		// means no target and yields null.
		long target = nGetTarget(nativePtr);
		if (target == 0) return null;
		else return new FlatObject(target);
	}
	
	public void setTarget(FlatObject target) {
		// target must be non-null, since its nativePtr is read here.
		nSetTarget(nativePtr, target.nativePtr);
	}
}
