/*
 * Packs up to four comparison codes into one int, four bits per code, next to four integer
 * arguments that callers pass with it to the native queries in gobject.
 */
package com.rensabex.geometry;

public class gcondition {
	public static final int TRUE   = 0x0;
	public static final int EQUAL  = 0x1;
	public static final int NEQUAL = 0x2;
	public static final int AND    = 0x3;
	public static final int OR     = 0x4;
	public static final int LESS   = 0x5;
	public static final int GREAT  = 0x6;
	public static final int LEQUAL = 0x7;
	public static final int GEQUAL = 0x8;

	/**
	 * Nibble 0 holds v0, nibble 1 holds v1, and so on up to nibble 3.
	 */
	public int conditions = 0;
	public int a0 = 0;
	public int a1 = 0;
	public int a2 = 0;
	public int a3 = 0;

	public void setArgs(int a0, int a1, int a2, int a3) {
		this.a0 = a0; this.a1 = a1; this.a2 = a2; this.a3 = a3;
	}

	public void setCondition(int v0, int v1, int v2, int v3) {
		// Each code from 0 to 8 fits in four bits; for example setCondition(EQUAL, AND, LESS,
		// TRUE) = 1 | 3<<4 | 5<<8 | 0 = 1329 (0x531). A value above 15 would spill into the next
		// code's nibble.
		conditions = v0 | (v1 << 4) | (v2 << 8) | (v3 << 12);
	}
}
