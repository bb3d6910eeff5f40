package com.rensabex.core;

/**
 * Lines3d - a technology of image with the line shade, frame, or border.
 */
public class Lines3d extends Object3d {

	/**
	 * Values for setMode.
	 */
	public static final int LINES = 0;
	public static final int LINE_STRIP = 1;
	public static final int TRIANGLES = 2;
	public static final int TRIANGLE_STRIP = 3;
	public static final int TRIANGLE_FAN = 4;

	public Lines3d() {
		super(nCreate());
	}

	public void setLineWidth(float w) {
		nSetLineWidth(nativePtr, w);
	}

	public void setMixColor(int color) {
		nSetMixColor(nativePtr, color);
	}

	public void setMode(int mode) {
		nSetMode(nativePtr, mode);
	}

	/**
	 * Sets the vertices of line
	 * @param vert  array of vertex ([x, y, z][x, y, z][x, y, z] ...)
	 * @param c  one value per vertex
	 */
	public void setVertexs(float[] vert, int[] c) {
		// vert must hold three floats per entry of c, e.g. 4 entries in c need 12 floats.
		if (vert == null || c == null || vert.length != c.length * 3) throw new IllegalArgumentException();
		// The length of c is passed as the vertex count.
		nSetVertexs(nativePtr, vert, c, c.length);
	}

	private static native long nCreate();

	private static native void nSetLineWidth(int n, float width);

	private static native void nSetMixColor(int n, int color);

	private static native void nSetMode(int n, int mode);

	private static native void nSetVertexs(int n, float[] vert, int[] count, int len);
}
