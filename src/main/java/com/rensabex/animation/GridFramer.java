package com.rensabex.animation;

/**
 * GridFramer is a Framer for animation with geometry. Creates frames from big geometry
 * as a grid.
 */
public class GridFramer extends Framer {

	/**
	 * GridFramer constructor
	 * @param x this parameter is a multiplier of width of one shade of frame
	 * @param y this parameter is a multiplier of height of one shade of frame
	 */
	public GridFramer(int x, int y) {
		// x and y go to native creation unchecked.
		super(nCreate(x, y));
	}

	/**
	 * GridFramer init
	 * @param x this parameter is a multiplier of width of one shade of frame
	 * @param y this parameter is a multiplier of height of one shade of frame
	 */
	public void init(int x, int y) {
		// Re-initialises the existing native object with new multipliers.
		nInit(nativePtr, x, y);
	}

	private static native long nCreate(int x, int y);

	private static native void nInit(int n, int x, int y);
}
