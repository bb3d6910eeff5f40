/*
 * Multi-touch control backed by a newly created native object, reporting its events to the
 * TouchEventHandler given to setCallback.
 */
package com.rensabex.input;

public class MultiTouchControl extends FlatTouchControl {

	private native static long nCreate();
	private native static void nSetCallback(int objectPtr, TouchEventHandler callback);
	
	public MultiTouchControl() {
		super(nCreate());
	}
	
	public void setCallback(TouchEventHandler callback) {
		nSetCallback(nativePtr, callback);
	}

}
