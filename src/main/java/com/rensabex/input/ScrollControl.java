/*
 * Touch control that links a native scroll handler to a ScrollSurface, with vertical and
 * horizontal scrolling switched on separately.
 */
package com.rensabex.input;

public class ScrollControl extends FlatTouchControl {
	private native static long nCreate();
	private native static void nEnableVerticalScroll(int objectPtr, boolean vertical_scroll_enabled);
	private native static void nEnableHorizontalScroll(int objectPtr, boolean horizontal_scroll_enabled);
	private native static long nGetScroll(int objectPtr);
	private native static void nSetScroll(int objectPtr, int scrPtr);
	
	public ScrollControl() {
		super(nCreate());
	}
	
	public void enableVerticalScroll(boolean enabled) {
		nEnableVerticalScroll(nativePtr, enabled);
	}
	
	public void enableHorizontalScroll(boolean enabled) {
		nEnableHorizontalScroll(nativePtr, enabled);
	}
	
	public ScrollSurface getScroll() {
		// A zero pointer yields null. Otherwise, each call wraps a new ScrollSurface around the
		// existing native object through its pointer constructor.
		long nativeId = nGetScroll(nativePtr);
		return (nativeId==0) ? null : new ScrollSurface(nativeId);
	}
	
	public void setScroll(ScrollSurface scroll) {
		// scroll must be non-null, because its nativePtr is read here.
		nSetScroll(nativePtr, scroll.nativePtr);
	}
}
