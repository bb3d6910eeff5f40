/*
 * Object3d whose setters pass border shape, color and size values straight to its native object;
 * only setBorders does any work in Java.
 */
package com.rensabex.core;

public class Border extends Object3d {

	public Border() {
		super(nCreate());
	}

	public void setBorders(float[] a) {
		// A null array makes no native call.
		if (a == null) {
			return;
		}
		// The count is the number of float pairs: 8 floats give 4 and 7 give 3, so an odd last
		// value falls outside the count although the whole array is passed.
		int c = a.length >> 1;
		nSetBorders(nativePtr, a, c);
	}

	public void setColor(float r, float g, float b, float a) {
		nSetColor(nativePtr, r, g, b, a);
	}

	public void setLCR(float l, float c, float r) {
		nSetLCR(nativePtr, l, c, r);
	}

	public void setRectBorder(float l, float t, float r, float b) {
		nSetRectBorder(nativePtr, l, t, r, b);
	}

	public void setUnitSizes(float w, float h) {
		nSetUnitSizes(nativePtr, w, h);
	}

	public void setWidths(float u, float v) {
		nSetWidths(nativePtr, u, v);
	}

	private static native long nCreate();

	private static native void nSetBorders(int b, float[] a, int n);

	private static native void nSetColor(int n, float r, float g, float b, float a);

	private static native void nSetLCR(int n, float l, float c, float r);

	private static native void nSetRectBorder(int n, float l, float t, float r, float b);

	private static native void nSetUnitSizes(int n, float w, float h);

	private static native void nSetWidths(int n, float u, float v);

}
