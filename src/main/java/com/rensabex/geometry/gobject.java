/*
 * Wraps a native scene object whose pointer is held in nativePtr, and its native tree, which is
 * exposed as a BVHT. Position, rotation, scale, enabled and top flags are cached in Java fields,
 * so getters never reach the native side, and setters write the cache first and then push the
 * value to native code. Most mutating and move calls lock the single static sync object, which
 * serialises them across every gobject instance. Query results that come back as native pointers
 * are wrapped in new gobject instances, and a zero pointer becomes null.
 */
package com.rensabex.geometry;

import com.rensabex.core.CoreObject;
import com.rensabex.core.Object3d;
import com.rensabex.stdtypes.vec3;

public class gobject
	extends CoreObject
{
	/**
	 * One lock shared by all instances; the Object3d instance serves only as a monitor.
	 */
	public static final Object sync = new Object3d();

	/**
	 * The Java-side caches start at these values, so a wrapper built from a returned pointer
	 * reports the initial values, not the native object's real state, until its setters are
	 * called.
	 */
	private final vec3 position = new vec3();
	private final vec3 rotation = new vec3();
	private float scale = 1;
	private boolean enable = true;
	private boolean top = false;

	/**
	 * Set in both constructors from nGetTree, so it refers to the tree owned by this native
	 * object.
	 */
	public final BVHT tree;

	@Deprecated
	public void release() { }

	/**
	 * totalArea and areaSphere run without taking the sync lock; their convenience overloads pass
	 * a null condition.
	 */
	public static native gcollide[] totalArea(long nativePtr, gcondition condition);
	public gcollide[] totalArea() { return totalArea(nativePtr, null); }
	public gcollide[] totalArea(gcondition condition) { return totalArea(nativePtr, condition); }
	public gcollide[] areaSphere(Object pos, float radius) { return areaSphere(nativePtr, pos, radius, null); }
	public gcollide[] areaSphere(Object pos, float radius, gcondition condition) { return areaSphere(nativePtr, pos, radius, condition);}
	public static native gcollide[] areaSphere(long nativePtr, Object pos, float radius, gcondition condition);

	public gobject movePoint(Object a, Object b, gcollide collide) { return movePoint(a, b, collide, null); }
	/**
	 * Not synchronized on sync, unlike moveSphere and moveParabola. Every non-zero result creates
	 * a new wrapper, so two calls that return the same pointer yield two distinct Java objects.
	 */
	public gobject movePoint(Object a, Object b, gcollide collide, gcondition condition) {
		long nativePtr = movePoint(this.nativePtr, a, b, collide, condition);
		return nativePtr == 0 ? null : new gobject(nativePtr);
	}
	public static native gcollide[] moveSphereInf(long nativePtr, Object a, Object b, float radius, gcondition condition);
	public static native long movePoint(long nativePtr, Object a, Object b, gcollide collide, gcondition condition);

	/** thread safe */
	public void addChild(gobject child) { synchronized(sync) { nAddChild(nativePtr, child.nativePtr); } }
	/**
	 * The int tag is widened to long and reaches the same native nAddChild parameter that
	 * otherwise carries a child pointer; removeChild(int) does the same.
	 */
	public void addChild(int selectTag) { synchronized(sync) { nAddChild(nativePtr, selectTag); } }
	public gcollide[] moveSphereInf(Object a, Object b, float radius) { synchronized(sync) { return moveSphereInf(nativePtr, a, b, radius, null); }}
	public gcollide[] moveSphereInf(Object a, Object b, float radius, gcondition condition) { synchronized(sync) { return moveSphereInf(nativePtr, a, b, radius, condition); }}
	/** thread safe */
	public void enable(boolean enable) { this.enable = enable; synchronized(sync) { nEnable(nativePtr, enable); } }
	/** thread safe */
	public void removeChild(gobject child) { synchronized(sync) { nRemoveChild(nativePtr, child.nativePtr); } }
	public void removeChild(int selectTag) { synchronized(sync) { nRemoveChild(nativePtr, selectTag); } }
	/**
	 * The lock taken here is taken again by the five-argument overload; Java monitors are
	 * reentrant, so the nested lock does not block.
	 */
	public gobject moveParabola(Object a, Object b, Object c, gcollide collide) { synchronized(sync) { return moveParabola(a, b, c, collide, null); }}
	public gobject moveSphere(Object a, Object b, float radius, gcollide collide) { synchronized(sync) { return moveSphere(a, b, radius, collide, null); }}

	/** thread safe */
	public void remove() { synchronized(sync) { nRemove(nativePtr); } }
	/** thread safe */
	public void setArg(int index, int arg) { synchronized(sync) { nSetArg(nativePtr, index, arg); } }
	/** thread safe */
	public void setArgs(int v0, int v1, int v2, int v3) { synchronized(sync) { nSetArgs(nativePtr, v0, v1, v2, v3); } }
	/** thread safe */
	public void setPosition(float x, float y, float z) { position.set(x, y, z); synchronized(sync) { nSetPosition(nativePtr, x, y, z); } }
	/**
	 * Returns a new vec3 built from the cache rather than the field itself.
	 */
	public vec3 getPosition() {return new vec3(position);}
	/**
	 * Only one component changes, but all three are sent: the other two come from the cache. For
	 * example, with cached (1,2,3), setPositionX(5) sends (5,2,3). The cache write happens outside
	 * the lock.
	 */
	public void setPositionX(float x) {position.x = x; synchronized(sync) { nSetPosition(nativePtr, x, position.y, position.z); } }
	public void setPositionY(float y) {position.y = y; synchronized(sync) { nSetPosition(nativePtr, position.x, y, position.z); } }
	public void setPositionZ(float z) {position.z = z; synchronized(sync) { nSetPosition(nativePtr, position.x, position.y, z); } }
	public float getPositionX() {return position.x;}
	public float getPositionY() {return position.y;}
	public float getPositionZ() {return position.z;}
	/** thread safe */
	public void setRotation(float x, float y, float z) { rotation.set(x, y, z); synchronized(sync) {nSetRotation(nativePtr, x, y, z); } }
	public vec3 getRotation() { return new vec3(rotation); }
	/**
	 * Same pattern as the position setters: cached rotation components fill the two axes that are
	 * not being changed.
	 */
	public void setRotationX(float x) {rotation.x = x; synchronized(sync) { nSetRotation(nativePtr, x, rotation.y, rotation.z); } }
	public void setRotationY(float y) {rotation.y = y; synchronized(sync) { nSetRotation(nativePtr, rotation.x, y, rotation.z); } }
	public void setRotationZ(float z) {rotation.z = z; synchronized(sync) { nSetRotation(nativePtr, rotation.x, rotation.y, z); } }
	public float getRotationX() {return rotation.x;}
	public float getRotationY() {return rotation.y;}
	public float getRotationZ() {return rotation.z;}
	/** thread safe */
	public gobject moveParabola(Object a, Object b, Object c, gcollide collide, gcondition condition) {
		// The lock covers both the native query and the creation of the wrapper, including its
		// nGetTree call.
		synchronized(sync) { long nativePtr = moveParabola(this.nativePtr, a, b, c, collide, condition);
			return nativePtr == 0 ? null : new gobject(nativePtr); }
	}
	/** thread safe */
	public gobject moveSphere(Object a, Object b, float radius, gcollide collide, gcondition condition) {
		synchronized(sync) { long nativePtr = moveSphere(this.nativePtr, a, b, radius, collide, condition);
			return nativePtr == 0 ? null : new gobject(nativePtr); }
	}
	/** thread safe */
	public void setScale(float scale) { this.scale = scale; synchronized(sync) { nSetScale(nativePtr, scale); }}
	/**
	 * Returns the cached value, which defaults to 1 and changes only through setScale.
	 */
	public float getScale() {return scale;}
	/** thread safe */
	public void setTop(boolean isTop) { this.top = isTop; synchronized(sync) { nSetTop(nativePtr, isTop); } }
	/** thread safe */
	public void update() { synchronized(sync) { nUpdate(nativePtr); } }
	/**
	 * Both flags reflect only the last value set through this wrapper.
	 */
	public boolean isEnabled() { return enable; }
	public boolean isTop() { return top; }


	public gobject() {
		// super must store nativePtr before nGetTree reads it on the next line.
		super(nCreate());
		tree = new BVHT(nGetTree(nativePtr));
	}

	/**
	 * Used to wrap pointers returned by movePoint, moveSphere and moveParabola.
	 */
	protected gobject(long nativePtr) {
		super(nativePtr);
		tree = new BVHT(nGetTree(nativePtr));
	}

	private static native long nGetTree(long nativePtr);
	private static native long nCreate();
	private static native void nAddChild(long nativePtr, long addChild);
	private static native void nEnable(long nativePtr, boolean isEnable);
	private static native void nRemoveChild(long nativePtr, long removeChild);
	private static native void nRemove(long nativePtr);
	/**
	 * arg is the index and arg0 the value, matching setArg(index, arg).
	 */
	private static native void nSetArg(long nativePtr, int arg, int arg0);
	private static native void nSetArgs(long nativePtr, int arg0, int arg1, int arg2, int arg3);
	private static native void nSetPosition(long nativePtr, float x, float y, float z);
	private static native void nSetRotation(long nativePtr, float x, float y, float z);
	private static native void nSetTop(long nativePtr, boolean isTop);
	private static native void nUpdate(long nativePtr);
	private static native long moveSphere(long nativePtr, Object a, Object b, float radius, gcollide collide, gcondition condition);
	private static native long moveParabola(long nativePtr, Object a, Object b, Object c, gcollide collide, gcondition condition);
	private static native void nSetScale(long nativePtr, float scale);
}
