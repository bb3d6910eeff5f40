/*
 * Touch button backed by a newly created native object. Its setters and getUserId forward the
 * native pointer to native methods, and its events go to the TouchEventHandler passed to
 * setCallback.
 */
package com.rensabex.input;

public class ButtonControl extends FlatTouchControl {
	private native static long nCreate();
	private native static void nUseUserId(int objectPtr, boolean use_user_id, int user_id);
	private native static int nGetUserId(int objectPtr);
	private native static void nAllowOtherMoveEvent(int objectPtr, boolean other_move_events_allow);
	private native static void nSetCallback(int objectPtr, TouchEventHandler callback);
	
	public ButtonControl() {
		super(nCreate());
	}
	
	/**
	 * The flag and the id are always sent together, so an id is passed even when use_user_id is
	 * false.
	 */
	public void useUserId(boolean use_user_id, int user_id) {
		nUseUserId(nativePtr, use_user_id, user_id);
	}
	
	public int getUserId() {
		return nGetUserId(nativePtr);
	}
	
	public void allowOtherMoveEvent(boolean other_move_events_allow) {
		nAllowOtherMoveEvent(nativePtr, other_move_events_allow);
	}
	
	public void setCallback(TouchEventHandler callback) {
		nSetCallback(nativePtr, callback);
	}
}
