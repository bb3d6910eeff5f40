/*
 * Flat object whose native side holds a scroll position, a window size and border flags. Every
 * getter and setter forwards the native pointer to a matching native method.
 */
package com.rensabex.input;

import com.rensabex.core.FlatObject;

public class ScrollSurface extends FlatObject {
	/**
	 * Border values are bit flags that combine. HORIZONTAL is LEFT|RIGHT (1+2=3), VERTICAL is
	 * TOP|BOTTOM (4+8=12), and ALL sets all four bits (15), so values can be ORed together before
	 * setBorders.
	 */
	public static final int	 BORDER_NONE = 0, BORDER_LEFT = 1, BORDER_RIGHT = 2, BORDER_HORIZONTAL = 3, BORDER_TOP = 4, BORDER_VERTICAL = 12, BORDER_BOTTOM = 8, BORDER_ALL = 15; 

	private native static long nCreate();
	private native static float nGetScrollX(int objectPtr);
	private native static float nGetScrollY(int objectPtr);
	private native static float nGetWindowWidth(int objectPtr);
	private native static float nGetWindowHeight(int objectPtr);
	private native static void nSetScrollX(int objectPtr, float scrollX);
	private native static void nSetScrollY(int objectPtr, float scrollY);
	private native static void nSetScrollPosition(int objectPtr, float scrollX, float scrollY);
	private native static void nSetBorders(int objectPtr, int borders);
	
	/**
	 * Wraps an already existing native surface instead of creating one, as ScrollControl.getScroll
	 * does.
	 */
	public ScrollSurface(long ptr) {
		super(ptr);
	}
	
	public ScrollSurface() {
		super(nCreate());
	}
	
	public float getScrollX() {
		return nGetScrollX(nativePtr);
	}
	
	public float getScrollY() {
		return nGetScrollY(nativePtr);
	}
	
	public float getWindowWidth() {
		return nGetWindowWidth(nativePtr);
	}
	
	public float getWindowHeight() {
		return nGetWindowHeight(nativePtr);
	}
	
	public void setScrollX(float scrollX) {
		nSetScrollX(nativePtr, scrollX);
	}
	
	public void setScrollY(float scrollY) {
		nSetScrollY(nativePtr, scrollY);
	}
	
	/**
	 * Sets both coordinates in one native call instead of two.
	 */
	public void setScrollPosition(float scrollX, float scrollY) {
		nSetScrollPosition(nativePtr, scrollX, scrollY);
	}
	
	/**
	 * Accepts any OR of the BORDER_ constants; BORDER_NONE is 0.
	 */
	public void setBorders(int border_flags) {
		nSetBorders(nativePtr, border_flags);
	}
}
