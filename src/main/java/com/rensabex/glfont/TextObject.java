/*
 * Wraps a native text object that inherits FlatObject behaviour. Each setter passes the object's
 * native pointer and its arguments straight to a matching native method. No checks are made and no
 * text state is kept in Java, so styling can be changed in any order after construction.
 */
package com.rensabex.glfont;

import com.rensabex.core.FlatObject;

public class TextObject extends FlatObject {
	
	private native static long nCreate();
	private native static void nSetText(int objectPtr, String text);
	private native static void nUsePixelMapping(int objectPtr, boolean use_px_mapping);
	private native static void nSetColor(int objectPtr, float red, float green, float blue, float alpha);
	private native static void nSetSize(int objectPtr, float size);
	private native static void nSetOutline(int objectPtr, float thickness);
	private native static void nSetOutlineColor(int objectPtr, float red, float green, float blue, float alpha);
	private native static void nSetInterlineScaler(int objectPtr, float interline_scaler);
	private native static void nSetMaxLineWidth(int objectPtr, float max_line_width);
	private native static void nSetLineAlign(int objectPtr, float line_align);
	private native static void nSetFontByFile(int objectPtr, String filename);
	private native static void nSetFont(int objectPtr, String fontname);
	
	public TextObject() {
		// The native object exists before the defaults below are applied. Every new text object
		// therefore starts with an opaque black outline (RGBA 0, 0, 0, 1) of thickness 0.05 until
		// a setter changes it.
		super(nCreate());
		setOutlineColor(0, 0, 0, 1);
		setOutline(0.05f);	
	}
	
	public void setText(String text) {
		nSetText(nativePtr, text);
	}
	
	public void usePixelMapping(boolean useMapping) {
		nUsePixelMapping(nativePtr, useMapping);
	}
	
	public void setColor(float red, float green, float blue, float alpha) {
		nSetColor(nativePtr, red, green, blue, alpha);
	}
	
	public void setSize(float size) {
		nSetSize(nativePtr, size);
	}
	
	public void setOutline(float thickness) {
		nSetOutline(nativePtr, thickness);
	}

	public void setOutlineColor(float red, float green, float blue, float alpha) {
		nSetOutlineColor(nativePtr, red, green, blue, alpha);
	}

	public void setInterlineScaler(float interline_scaler) {
		nSetInterlineScaler(nativePtr, interline_scaler);
	}

	public void setMaxLineWidth(float max_line_width) {
		nSetMaxLineWidth(nativePtr, max_line_width);
	}

	public void setLineAlign(float line_align) {
		nSetLineAlign(nativePtr, line_align);
	}

	/**
	 * Despite its name, this takes a font file name and calls nSetFontByFile. To select a font by
	 * alias, use setFontByAlias, which calls nSetFont instead.
	 */
	public void setFont(String filename) {
		nSetFontByFile(nativePtr, filename);
	}
	
	public void setFontByAlias(String fontname) {
		nSetFont(nativePtr, fontname);
	}
}
