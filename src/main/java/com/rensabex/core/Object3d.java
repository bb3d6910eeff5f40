/*
 * Java handle for a native scene object, with transforms, render flags, named properties and the
 * child hierarchy forwarded to static natives keyed by nativePtr. Children are fetched one index
 * at a time through getChild, which wraps each native pointer in a new plain Object3d.
 * findObjectByName, iterate and printTree therefore walk the tree recursively, depth-first in
 * pre-order, by calling childsCount and getChild repeatedly. The constants supply loader flags for
 * load, rotation orders for setRotOrder, and bit masks for setTMFlags and clearTMFlags.
 */
package com.rensabex.core;

import com.rensabex.stdtypes.vec3;

/**
 * «Base class for all 3d objects on scene. Object3d includes transformations
 * conserning transform matrix of any object and hierarchy of child objects.»
 *
 * <p> Object3d is native representation of c++ class %object3d
 * 
 * @see Scene
 */
public
class Object3d extends NativeObject
{
	/**
	 * Loader flags are passed as the third argument of nLoad, and load(String) always uses
	 * DEFAULT_LOADER. DESTRUCTION_LOADER has the same value, 2, as ZABOR_LOADER.
	 */
	public static final int DEFAULT_LOADER = 0;
	public static final int TANK_LOADER = 1;
	public static final int ZABOR_LOADER = 2;
	public static final int DESTRUCTION_LOADER = 2;
	
	/**
	 * Rotation order codes 0 to 8 are accepted by setRotOrder and returned by getRotOrder; the
	 * last three repeat an axis.
	 */
	public static final int ROT_ORDER_XYZ = 0;
	public static final int ROT_ORDER_XZY = 1;
	public static final int ROT_ORDER_YZX = 2;
	public static final int ROT_ORDER_YXZ	= 3;
	public static final int ROT_ORDER_ZXY = 4;
	public static final int ROT_ORDER_ZYX = 5;
	public static final int ROT_ORDER_XYX = 6;
	public static final int ROT_ORDER_YZY = 7;
	public static final int ROT_ORDER_ZXZ = 8;
	
	//flags for setTMFlags and clearTMFlags
	public static final int TM_FLAG_LOCK_PX = 1 << 0;
	/**
	 * Lock bits occupy positions 0 to 6 (PX=1 through S=64), one bit per position axis, one per
	 * rotation axis and one for scale.
	 */
	public static final int TM_FLAG_LOCK_PY = 1 << 1;
	public static final int TM_FLAG_LOCK_PZ = 1 << 2;
	public static final int TM_FLAG_LOCK_RX = 1 << 3;
	public static final int TM_FLAG_LOCK_RY = 1 << 4;
	public static final int TM_FLAG_LOCK_RZ = 1 << 5;
	public static final int TM_FLAG_LOCK_S = 1 << 6;
	
	/**
	 * Inherit bits occupy positions 7 to 13 (PX=128 through S=8192), the lock layout shifted up by
	 * seven.
	 */
	public static final int TM_FLAG_INHERIT_PX = 1 << 7;
	public static final int TM_FLAG_INHERIT_PY = 1 << 8;
	public static final int TM_FLAG_INHERIT_PZ = 1 << 9;
	public static final int TM_FLAG_INHERIT_RX = 1 << 10;
	public static final int TM_FLAG_INHERIT_RY = 1 << 11;
	public static final int TM_FLAG_INHERIT_RZ = 1 << 12;
	public static final int TM_FLAG_INHERIT_S = 1 << 13;
	
	/**
	 * In the combined masks, POS is bits 7-9 = 896, ROT is bits 10-12 = 7168, RS adds scale for
	 * bits 10-13 = 15360, and ALL covers bits 7-13 = 16256. They can be passed to setTMFlags or
	 * clearTMFlags like single flags.
	 */
	public static final int TM_FLAG_INHERIT_POS = TM_FLAG_INHERIT_PX | TM_FLAG_INHERIT_PY | TM_FLAG_INHERIT_PZ;
	public static final int TM_FLAG_INHERIT_ROT = TM_FLAG_INHERIT_RX | TM_FLAG_INHERIT_RY | TM_FLAG_INHERIT_RZ;
	public static final int TM_FLAG_INHERIT_RS = TM_FLAG_INHERIT_ROT | TM_FLAG_INHERIT_S;
	public static final int TM_FLAG_INHERIT_ALL = TM_FLAG_INHERIT_POS | TM_FLAG_INHERIT_RS;
	
	
	public Object3d()
	{
		// Creates a new native object; the packed long from nCreate goes to NativeObject(long),
		// which splits it without taking a hold.
		super(nCreate());
	}	
	
	public Object3d(long obj3d)
	{
		super(obj3d);
	}
	
	public Object3d(int obj3d)
	{
		// Wraps an existing raw pointer by taking a native hold through NativeObject(int); a zero
		// pointer throws NullPointerException.
		super(obj3d);
	}
	
	/*
	 * @see com.rensabex.core.Object3d#nAddChild(int, int)
	 */
	public void addChild(Object3d child)
	{
		// A null child throws NullPointerException here before any native call, since its
		// nativePtr is read.
		nAddChild(nativePtr, child.nativePtr);
	}
	
	/*
	 * @see com.rensabex.core.Object3d#nChildsCount(int)
	 */
	public int childsCount()
	{
		return nChildsCount(nativePtr);
	}
	
	/**
	 * Remove transformation flags
	 * @param flags
	 */
	public void clearTMFlags(int flags)
	{
		nClearTMFlags(nativePtr, flags);
	}
	
	/*
	 * @see com.rensabex.core.Object3d#nColorize(int, boolean, float, float, float, float)
	 */
	public void colorize(boolean enable, float r, float g, float b, float a)
	{
		nColorize(nativePtr, enable, r, g, b, a);
	}
	
	/*
	 * @see com.rensabex.core.Object3d#nDebugPrint(int)
	 */
	public void debugPrint()
	{
		nDebugPrint(nativePtr);
	}
	
	/**
	 * Searches object in local 3d hierarchy
	 * @param name name of desired object
	 * @return found object or <code>null</code>
	 */
	public Object3d findObjectByName(String name)
	{
		// This node is tested before its children, and the first match wins. An object whose name
		// is null never matches, and a null argument never matches because equals(null) is false.
		String objectName = getName();
		if (objectName != null && objectName.equals(name))
			return this;
		
		// The count is read once before the loop, and every index below it is expected to yield a
		// child.
		int childCount = childsCount();
		for (int i = 0; i < childCount; i++) {
			// Each step allocates a new wrapper through getChild, which returns null for a zero
			// native pointer.
			Object3d obj = getChild(i).findObjectByName(name);
			if (obj != null)
				return obj;
		}
		return null;
	}
	
	/*
	 * @see com.rensabex.core.Object3d#nGetChild(int, int)
	 */
	public Object3d getChild(int index)
	{
		long ptr = nGetChild(nativePtr, index);
		// Always builds a plain Object3d through the long constructor, so no hold is taken; a zero
		// result gives null.
		return (ptr == 0) ? null : new Object3d(ptr);
	}
	
	/*
	 * @see com.rensabex.core.Object3d#nGetChild(int, int)
	 */
	
	public long getChildPtr(int index)
	{
		// Returns the packed value from nGetChild as it is, without the zero check or the
		// allocation that getChild does.
		return nGetChild(nativePtr, index);
	}	
	
	
	
	/*
	 * @see com.rensabex.core.Object3d#nGetGPosition(int)
	 */
	public vec3 getGPosition()
	{
		return nGetGPosition(nativePtr);
	}
	
	public void getGPosition(Object dst)
	{
		// Fills a caller-supplied object instead of allocating a new vec3, so one destination can
		// be reused across calls.
		nGetGPosition2(nativePtr, dst);
	}	 
	
	/*
	 * @see com.rensabex.core.Object3d#nGetName(int)
	 */
	public String getName()
	{
		return nGetName(nativePtr);
	}
	
	/*
	 * @see com.rensabex.core.Object3d#nGetOOBB(int, Object, Object)
	 */
	public boolean getOOBB(Object min, Object max)
	{
		// min and max are output objects filled by the native side, and the boolean result comes
		// straight from nGetOOBB.
		return nGetOOBB(nativePtr, min, max);
	}
	
	/*
	 * @see com.rensabex.core.Object3d#nGetPickable(int)
	 */
	public boolean getPickable()
	{
		return nGetPickable(nativePtr);
	}
	
	/*
	 * @see com.rensabex.core.Object3d#nGetPositionX(int)
	 */
	public float getPositionX()
	{
		return nGetPositionX(nativePtr);
	}
	
	/*
	 * @see com.rensabex.core.Object3d#nGetPositionY(int)
	 */
	public float getPositionY()
	{
		return nGetPositionY(nativePtr);
	}
	
	/*
	 * @see com.rensabex.core.Object3d#nGetPositionZ(int)
	 */
	public float getPositionZ()
	{
		return nGetPositionZ(nativePtr);
	}
	
	/*
	 * @see com.rensabex.core.Object3d#nGetPropFloat(int, java.lang.String)
	 */
	public float getPropFloat(String name)
	{
		return nGetPropFloat(nativePtr, name);
	}
	
	/*
	 * @see com.rensabex.core.Object3d#nGetPropInt(int, java.lang.String)
	 */
	public int getPropInt(String name)
	{
		return nGetPropInt(nativePtr, name);
	}
	
	/*
	 * @see com.rensabex.core.Object3d#nGetPropString(int, java.lang.String)
	 */
	public String getPropString(String name)
	{
		return nGetPropString(nativePtr, name);
	}

	public int getRotOrder()
	{
		return nGetRotOrder(nativePtr);
	}
	
	public float getRotationX()
	{
		return nGetRotationX(nativePtr);
	}
	
	public float getRotationY()
	{
		return nGetRotationY(nativePtr);
	}
	
	public float getRotationZ()
	{
		return nGetRotationZ(nativePtr);
	}
	
	public float getScaleX()
	{
		return nGetScaleX(nativePtr);
	}
	
	public float getScaleY()
	{
		return nGetScaleY(nativePtr);
	}
	
	public float getScaleZ()
	{
		return nGetScaleZ(nativePtr);
	}
	
	/*
	 * @see com.rensabex.core.Object3d#nGetType(int)
	 */
	public int getType()
	{
		return nGetType(nativePtr);
	}	
	
	/**
	 * @see com.rensabex.core.Object3d#nIsIgnoreZ(int)
	 */
	public boolean isIgnoreZ()
	{
		return nIsIgnoreZ(nativePtr);
	}
	
	/*
	 * @see com.rensabex.core.Object3d#nIsRenderable(int)
	 */
	public boolean isRenderable()
	{
		return nIsRenderable(nativePtr);
	}
	
	public boolean isVisible()
	{
		return nIsVisible(nativePtr);
	}
	
	/**
	 * Iterates over object and child
	 * @param iterator
	 */
	public void iterate(Object3dIterator iterator)
	{
		// The visitor sees this object before any of its children, then each child subtree in
		// index order.
		iterator.iterate(this);
		
		// The child count is read once, so the visitor should not add or remove children of the
		// object being walked.
		int count = childsCount();
		for (int i = 0; i < count; i++) {
			Object3d curr = getChild(i);
			curr.iterate(iterator);
		}
	}
	
	/*
	 * @see com.rensabex.core.Object3d#nLoad(int, java.lang.String, int)
	 */
	public boolean load(String resource)
	{
		// Equivalent to load(resource, DEFAULT_LOADER).
		return nLoad(nativePtr, resource, DEFAULT_LOADER);
	}
	
	/**
	 * Load introduced object to scene. Note that that objec3d::load must not recreate
	 * object, it is loaded into but redefines existing object
	 * @see com.rensabex.core.Object3d#nLoad(int, java.lang.String, int)
	 */
	public boolean load(String resource, int loader)
	{
		return nLoad(nativePtr, resource, loader);
	}
	
	/*
	 * @see com.rensabex.core.Object3d#nNoCull(int, boolean)
	 */
	public void noCull(boolean noCull)
	{
		nNoCull(nativePtr, noCull);
	}
	
	/*
	 * @see com.rensabex.core.Object3d#nNoInvert(int, boolean)
	 */
	public void noInvert(boolean noInvert)
	{
		nNoInvert(nativePtr, noInvert);
	}
	
	/*
	 * @see com.rensabex.core.Object3d#nNoZTest(int, boolean)
	 */
	public void noZTest(boolean noTest)
	{
		nNoZTest(nativePtr, noTest);
	}
	
	/*
	 * @see com.rensabex.core.Object3d#nNoZWrite(int, boolean)
	 */
	public void noZWrite(boolean noWrite)
	{
		nNoZWrite(nativePtr, noWrite);
	}
	
	public void printStackTrace() {
		// Prints the current thread's stack to standard output, one frame per line with a "~~  "
		// prefix, and the frames include this method itself.
		StackTraceElement[] elements = Thread.currentThread().getStackTrace();
		StringBuilder bldr = new StringBuilder();
		for (int i = 0; i < elements.length; i++) {
			bldr.append("~~  ").append(elements[i]).append('\n');
		}
		System.out.println(bldr);
	}
	
	/**
	 * objName is not a filter. It is written as the prefix of every line, and nesting is shown by
	 * two spaces per level after it.
	 */
	public void printTree(String objName)
	{
		StringBuilder bldr = new StringBuilder();
		printTree(objName, bldr, "");
		System.out.println(bldr);
	}
	
	/**
	 * Remove object from scene
	 */
	public void remove()
	{
		nRemove(nativePtr);
	}
	
	/*
	 * @see com.rensabex.core.Object3d#nRemoveAllChild(int)
	 */
	public void removeAllChild()
	{
		nRemoveAllChild(nativePtr);
	}
	
	/*
	 * @see com.rensabex.core.Object3d#nRemoveChild(int, int)
	 */
	public void removeChild(Object3d child)
	{
		nRemoveChild(nativePtr, child.nativePtr);
	}
	
	/**
	 * Sets ignoring of Z for current object
	 * @see com.rensabex.core.Object3d#nSetIgnoreZ(int, boolean)
	 */
	public void setIgnoreZ(boolean ignoreZ)
	{
		nSetIgnoreZ(nativePtr, ignoreZ);
	}
	
	/*
	 * @see com.rensabex.core.Object3d#nSetName(int, java.lang.String)
	 */
	public void setName(String name)
	{
		nSetName(nativePtr, name);
	}
	
	/*
	 * @see com.rensabex.core.Object3d#nSetPickable(int, boolean)
	 */
	public void setPickable(boolean pickable)
	{
		nSetPickable(nativePtr, pickable);
	}
	
	/*
	 * @see com.rensabex.core.Object3d#nSetPosition(int, float, float, float)
	 */
	public void setPosition(float x, float y, float z)
	{
		nSetPosition(nativePtr, x, y, z);
	}
	
	/*
	 * @see com.rensabex.core.Object3d#nSetPositionX(int, float)
	 */
	public void setPositionX(float x)
	{
		nSetPositionX(nativePtr, x);
	}
	
	/*
	 * @see com.rensabex.core.Object3d#nSetPositionY(int, float)
	 */
	public void setPositionY(float y)
	{
		nSetPositionY(nativePtr, y);
	}
	
	/*
	 * @see com.rensabex.core.Object3d#nSetPositionZ(int, float)
	 */
	public void setPositionZ(float z)
	{
		nSetPositionZ(nativePtr, z);
	}

	/*
	 * @see com.rensabex.core.Object3d#nSetRenderable(int, boolean)
	 */
	public void setRenderable(boolean value)
	{
		nSetRenderable(nativePtr, value);
	}

	/**
	 * Sets rotation order
	 * @param i one of ROT_ORDER_* constants
	 */
	public void setRotOrder(int i)
	{
		nSetRotOrder(nativePtr, i);
	}
	
	public void setRotation(float x, float y, float z)
	{
		nSetRotation(nativePtr, x, y, z);
	}
	
	/**
	 *
	 * @param x,y radius vector
	 */
	public void setRotationByVector(float x, float y, float z)
	{
		// Only the direction in the XY plane matters: z is ignored, X and Y rotation are reset to
		// 0, and Z rotation becomes atan2(y, x) converted to degrees. For (1, 1) that is 45, for
		// (0, -1) it is -90, and for (-1, 0) it is 180.
		float ang = (float) Math.atan2(y, x);
		nSetRotation(nativePtr, 0.0f, 0.0f, ang*180.0f/3.1415927f);
	}
	
	/**
	 * Rotate along X-axe on angle x
	 * @param x
	 */
	public void setRotationX(float x)
	{
		nSetRotationX(nativePtr, x);
	}

	/**
	 * Rotate along Y-axe on angle y
	 * @param y
	 */
	public void setRotationY(float y)
	{
		nSetRotationY(nativePtr, y);
	}
	
	/**
	 * Rotate along Z-axe on angle z
	 * @param z
	 */
	public void setRotationZ(float z)
	{
		nSetRotationZ(nativePtr, z);
	}
	
	/*
	 * @see com.rensabex.core.Object3d#nSetScale(int, float, float, float)
	 */
	public void setScale(float x, float y, float z)
	{
		nSetScale(nativePtr, x, y, z);
	}
	
	/*
	 * @see com.rensabex.core.Object3d#nSetScaleX(int, float)
	 */
	public void setScaleX(float x)
	{
		nSetScaleX(nativePtr, x);
	}
	
	/*
	 * @see com.rensabex.core.Object3d#nSetScaleY(int, float)
	 */
	public void setScaleY(float y)
	{
		nSetScaleY(nativePtr, y);
	}
	
	/*
	 * @see com.rensabex.core.Object3d#nSetScaleZ(int, float)
	 */
	public void setScaleZ(float z)
	{
		nSetScaleZ(nativePtr, z);
	}
	
	/**
	 * Set transformation flags.
	 * @param tm_flag
	 */
	public void setTMFlags(int tm_flag)
	{
		nSetTMFlags(nativePtr, tm_flag);
	}
	
	/**
	 * Set visible
	 * @param viz
	 */
	public void setVisible(boolean viz)
	{
		nSetVisible(nativePtr, viz);
	}
	
	/**
	 * Rotate matrix by rotation of parent
	 * @param contrast
	 */
	public void transformByParent(boolean contrast)
	{
		nTransformByParent(nativePtr, contrast);
	}
	
	/**
	 *  <p>False  — world transformation (used only Z at Z-test<br>
	 *    True  — normal 3D
	 * @param value
	 */
	public void useZAsLayer(boolean value)
	{
		nUseZAsLayer(nativePtr, value);
	}
	
	/* Native */
	
	public static native void nAddChild(int ptr, int child);
	public static native int nChildsCount(int ptr);
	public static native void nClearTMFlags(int ptr, int flag);
	public static native void nColorize(int ptr, boolean enable, float r, float g, float b, float a);
	private static native long nCreate();
	public static native void nDebugPrint(int ptr);
	public static native long nGetChild(int ptr, int index);	
	public static native vec3 nGetGPosition(int ptr);
	public static native void nGetGPosition2(int ptr, Object ret);
	public static native String nGetName(int ptr);
	public static native boolean nGetOOBB(int ptr, Object min, Object max);
	public static native boolean nGetPickable(int ptr);
	public static native float nGetPositionX(int ptr);
	public static native float nGetPositionY(int ptr);
	public static native float nGetPositionZ(int ptr);
	public static native float nGetPropFloat(int ptr, String prop);
	public static native int nGetPropInt(int ptr, String prop);
	public static native String nGetPropString(int ptr, String prop);
	public static native int nGetRotOrder(int ptr);
	public static native float nGetRotationX(int ptr);
	public static native float nGetRotationY(int ptr);
	public static native float nGetRotationZ(int ptr);
	public static native float nGetScaleX(int ptr);
	public static native float nGetScaleY(int ptr);
	public static native float nGetScaleZ(int ptr);
	public static native int nGetType(int ptr);
	public static native boolean nIsIgnoreZ(int ptr);
	public static native boolean nIsRenderable(int ptr);	
	public static native boolean nIsVisible(int ptr);
	public static native boolean nLoad(int ptr, String resource, int flag);	
	public static native void nNoCull(int ptr, boolean noCull);
	public static native void nNoInvert(int ptr, boolean value);
	public static native void nNoZTest(int ptr, boolean noTest);
	public static native void nNoZWrite(int ptr, boolean noWrite);
	public static native void nRemoveAllChild(int ptr);
	public static native void nRemove(int ptr);	
	public static native void nRemoveChild(int ptr, int child);
	public static native void nSetIgnoreZ(int ptr, boolean value);
	public static native void nSetName(int ptr, String name);
	public static native void nSetPickable(int ptr, boolean pickable);
	public static native void nSetPosition(int ptr, float x, float y, float z);
	public static native void nSetPositionX(int ptr, float x);
	public static native void nSetPositionY(int ptr, float y);
	public static native void nSetPositionZ(int ptr, float z);
	public static native void nSetRenderable(int ptr, boolean value);
	public static native void nSetRotOrder(int ptr, int i);
	public static native void nSetRotation(int ptr, float x, float y, float z);
	public static native void nSetRotationX(int ptr, float x);
	public static native void nSetRotationY(int ptr, float y);
	public static native void nSetRotationZ(int ptr, float z);
	public static native void nSetScale(int ptr, float x, float y, float z);
	public static native void nSetScaleX(int ptr, float x);
	public static native void nSetScaleY(int ptr, float y);
	public static native void nSetScaleZ(int ptr, float z);
	public static native void nSetTMFlags(int ptr, int tm);
	public static native void nSetVisible(int ptr, boolean visible);
	public static native void nTransformByParent(int ptr, boolean contrast);
	public static native void nUseZAsLayer(int ptr, boolean value);	
	
	/* */
	
	private void printTree(String prefix, StringBuilder bldr, String postfix)
	{
		// Writes one node as prefix, indentation, toString, then the pointer and visibility in
		// parentheses and an opening brace. For a root with one leaf child and prefix p, the
		// output is "pROOT(ptr=..., visible=...){", then "p  CHILD(...){}", then "p}".
		bldr.append(prefix).append(postfix).append(this)	// prefix + postfix + toString
			.append('(')
			.append("ptr=").append(nativePtr)
			.append(", visible=").append(isVisible())
			.append(')')
			.append('{');
		
		int childsCount = childsCount();
		
		// The newline after the opening brace is written only when children follow, which keeps a
		// leaf on one line as {}.
		if (childsCount > 0) {
			bldr.append('\n');
		}
		
		for (int i = 0; i < childsCount; i++) {
			final Object3d child = getChild(i);
			// Children keep the caller's prefix, and only the postfix grows, by two spaces per
			// level of depth.
			child.printTree(prefix, bldr, postfix + "  ");
		}
		
		// Indents the closing brace to match its node's first line; a leaf skips this because its
		// brace follows directly.
		if (childsCount > 0) {
			bldr.append(prefix).append(postfix);
		}
		
		bldr.append("}\n");
	}
}
