/*
 * Callbacks a Button forwards for touch down, up and cancel while enabled.
 */
package com.talbevan.casinosdk.activity.slot.rects.control;

public interface ButtonListener {
	void onTouchDown(int nativePtr, int id, float x, float y);
	void onTouchUp(int nativePtr, int id, float x, float y);
	void onTouchCancel(int nativePtr, int id, float x, float y);
}
