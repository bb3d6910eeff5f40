package com.rensabex.core;

import com.rensabex.animation.Animator;
import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.logger.Logger;

/**
 * Textured 2D rectangle on a native handle. Texture, coordinate, color and animation setters pass
 * straight through.
 */
public class Rect2d extends FlatObject {
	private static native long nCreate();
	private static native void nSetTexture(int rect, String texturePath);
	private static native void nSetTextureCoords(int rect, float u0, float v0, float u1, float v1);
	private static native void nSetTextureCoordsEx(int rect, float u0, float v0, float u1, float v1,
			float u2, float v2, float u3, float v3);
	private static native void nSetTextureFilter(int rect, int filter0, int filter1);
	private static native void nSetTextureWrap(int rect, int wrap0, int wrap1);
	private static native void nSetAnimator(int rect, int animator);
	private static native void nSetAnimationMode(int rect, int animationMode);
	private static native void nPixelAligned(int rect, boolean aligned);
	private static native void nSetSaturation(int rect, float saturation);
	private static native void nSetColorAdd(int rect, float r, float g, float b, float a);
	private static native void nSetColorMul(int rect, float r, float g, float b, float a);
	private static native void nRemoveByAnimator(int rect, boolean remove);
	
	/**
	 * Set 2d object without animation
	 */
	public static final int NO_ANIMATION = 0;
	/**
	 * Set 2d object with default animation
	 */
	public static final int RAW_ANIMATION = 1;
	/**
	 * Has no doc of its own, but it is the third valid value for setAnimationMode.
	 */
	public static final int GLOW_ANIMATION = 2;
	
	public Rect2d() {
		super(nCreate());
		// Rectangles built here start pixel aligned. The handle constructor below leaves alignment
		// untouched.
		pixelAligned(true);
	}
	
	/**
	 * @param ptr use it only internally
	 */
	public Rect2d(long ptr) {
		// Wraps an existing native handle without calling nCreate and without setting alignment.
		super(ptr);
	}
	
	/**
	 * Pixel alining
	 * @param aligned 
	 */
	public void pixelAligned(boolean aligned) {
		nPixelAligned(nativePtr, aligned);
	}
	
	/**
	 * Remove 2d object from list when animation ends
	 * @param remove 
	 */
	public void removeByAnimator(boolean remove) {
		nRemoveByAnimator(nativePtr, remove);
	}
	
	/**
	 * Select animation mode
	 * @param mode one of NO_ANIMATION, RAW_ANIMATION, GLOW_ANIMATION
	 */
	public void setAnimationMode(int mode) {
		nSetAnimationMode(nativePtr, mode);
	}
	
	/**
	 * Set animator
	 * @param animator template
	 */
	public void setAnimator(Animator animator) {
		// The animator is passed by its native handle, so a null animator throws
		// NullPointerException here.
		nSetAnimator(nativePtr, animator.nativePtr);
	}
	
	/**
	 * Set add color
	 * @param r red
	 * @param g green
	 * @param b blue
	 * @param a alpha
	 */
	public void setColorAdd(float r, float g, float b, float a) {
		nSetColorAdd(nativePtr, r, g, b, a);
	}
	
	/**
	 * Set mul color
	 * @param r red
	 * @param g green
	 * @param b blue
	 * @param a alpha
	 */
	public void setColorMul(float r, float g, float b, float a) {
		nSetColorMul(nativePtr, r, g, b, a);
	}
	
	/**
	 * Adjust saturation
	 * @param sat relative saturation units
	 */
	public void setSaturation(float sat) {
		nSetSaturation(nativePtr, sat);
	}
	
	/**
	 * Set the texture for this 3D Object.
	 * @param fileName The filepath to the texture, including file extension.
	 */
	public void setTexture(String fileName) {
		// Empty, null and "(null)" names are only logged with a stack trace. Execution still goes
		// on to the native call.
		if( fileName == null || fileName.length()==0 || fileName.equals("(null)") ) {
			Logger.error("Rect2d.setTexture ["+fileName+"]", new Exception() );
		}
		// This line is reached even when the check above logged an error.
		nSetTexture(nativePtr, fileName);
	}
	
	/**
	 * Set texture from atlas
	 * @param item
	 */
	public void setTexture(Atlas.Item item) {
		// The check only logs. A null item still reaches item.getName() on the line after the log
		// and throws NullPointerException there.
		if(	item ==null ||
			item.getName()==null ||
			item.getName().length()==0 ||
			"null".equals( item.getName() ) ||
			"(null)".equals( item.getName() ) ) {
			Logger.error("Rect2d.setTexture atlas ["+item+"]", new Exception() );
		}
		nSetTexture(nativePtr, item.getName());
		// The atlas l, t, r, b values become u0, v0, u1, v1, so the texture window is the item's
		// region of the atlas.
		nSetTextureCoords(nativePtr, item.l, item.t, item.r, item.b);
	}
	
	/**
	 * Set the texture coordinate selection for this Rect2d.
	 * @param u0 Value on the x axis indicating the upper left hand corner of the new texture window
	 * @param v0 Value on the y axis indicating the upper left hand corner of the new texture window
	 * @param u1 Value on the x axis indicating the lower right hand corner of the new texture window
	 * @param v1 Value on the y axis indicating the lower right hand corner of the new texture window
	 */
	public void setTextureCoords(float u0, float v0, float u1, float v1) {
		nSetTextureCoords(nativePtr, u0, v0, u1, v1);
	}
	
	/**
	 * Set vertex texture coordinates
	 * @param u0 top left
	 * @param v0 top left
	 * @param u1 top right
	 * @param v1 top right
	 * @param u2 bottom right
	 * @param v2 bottom right
	 * @param u3 bottom left
	 * @param v3 bottom left
	 */
	public void setTextureCoordsEx(float u0, float v0, float u1, float v1,
			float u2, float v2, float u3, float v3) {
		// The corners go top left, top right, bottom right, bottom left, which allows a
		// non-rectangular UV mapping.
		nSetTextureCoordsEx( nativePtr, u0, v0, u1, v1, u2, v2, u3, v3);
	}
	
	/**
	 * Setups teture filter 
	 * @param filter0 GL_NEAREST or GL_LINEAR
	 * @param filter1 GL_NEAREST or GL_LINEAR
	 */
	public void setTextureFilter(int filter0, int filter1 ) {
		nSetTextureFilter( nativePtr, filter0, filter1 );
	}
	
	/**
	 * Setups teture wrap 
	 * @param wrap0 GL_REPEAT or GL_CLAMP_TO_EDGE
	 * @param wrap1 GL_REPEAT or GL_CLAMP_TO_EDGE
	 */
	public void setTextureWrap(int wrap0, int wrap1 ) {
		nSetTextureWrap( nativePtr, wrap0, wrap1 );
	}
	
}
