package com.rensabex.core;

/**
 * Enumeration of object types that are used in the engine
 */
public final class OT {
	
	/**
	 * Value for a type that is not defined; the 3D types use small non-negative codes.
	 */
	public static final int UNDEFINED = -1;
	
	public static final int		OBJECT3D= 0;		/**< Class %object3d */
	public static final int		MESH3D	= 3;		/**< Class %mesh3d */
	public static final int		SCENE	= 2;		/**< Class %scene */
	public static final int		EFFECT	= 5;		/**< Class %effect */
	public static final int		PARTICLES_EFFECT = 6; /**< Class %particles_effect */
	public static final int		BORDER	= 8;		/**< Class %border */
	public static final int		BORDER_UNIT = 9;	/**< Class %border_unit*/
	public static final int		ANIMATION_QUEUE = 10; /**< Class %animation_queue */
	public static final int		CAMERA	= 11;		/**< Class %camera */
	public static final int		INTERFACE = 13;		/**< Class %interface */
	public static final int		SKELETAL = 12;     /**< Class %skeletal */
	/**
	 * Codes are not in declaration order; check the value, not its position, when adding a new
	 * type.
	 */
	public static final int		TERRAIN = 15;		/**< Class TerrainPatchMesh */
	
	
	/**
	 * The sign bit marks 2D types; the low bits still carry a distinct code, e.g. RECT2D is
	 * 0x80000004.
	 */
	public static final int		FLAT_OBJECT	 = 0x80000000;	/**< Class %flat_object */
	public static final int 	RECT2D		= FLAT_OBJECT | 4 ;				/**< Class Rect2d */
	public static final int		TEXT_OBJECT	= FLAT_OBJECT | 7;		/**< Class %text_object */
	public static final int		SCROLL_SURFACE = FLAT_OBJECT | 14;	/**< Class %table_scroll */
}
