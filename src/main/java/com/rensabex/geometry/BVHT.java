/*
 * Gives Java access to a native object whose address sits in the nativePtr field inherited from
 * CoreObject. Each public instance method forwards its arguments to a private static native
 * method, with that pointer as the first argument, and returns the native result unchanged.
 * Instances either create a fresh native object or wrap a pointer that already exists, as gobject
 * does for its tree.
 */
package com.rensabex.geometry;

import com.rensabex.core.CoreObject;

public class BVHT
	extends CoreObject
{
	/**
	 * Empty body: calling it has no effect on the native object.
	 */
	@Deprecated
	public void release() { }

	/**
	 * Static and without a pointer argument, so it acts on no particular instance.
	 */
	public static native void releaseCache();

	public BVHT() {
		// nCreate runs before the CoreObject constructor, which keeps the returned handle as
		// nativePtr for every forwarding call below.
		super(nCreate());
	}

	public void add(int id, String tag, Object p0, Object p1, Object p2) {
		nAdd(this.nativePtr, id, tag, p0, p1, p2);
	}
	private static native void nAdd(long nativePtr, int id, String tag, Object p0, Object p1, Object p2);

	public void buildFromQueue() {
		nBuildFromQueue(this.nativePtr);
	}
	private static native void nBuildFromQueue(long nativePtr);

	public void clearQueue() {
		nClearQueue(this.nativePtr);
	}
	private static native void nClearQueue(long nativePtr);

	public float[] getVertices() {
		return nGetVertices(nativePtr);
	}
	private static native float[] nGetVertices(long nativePtr);

	public boolean load(String path) {
		return nLoad(this.nativePtr, path);
	}
	private static native boolean nLoad(long nativePtr, String path);

	public boolean save(String path) {
		return nSave(this.nativePtr, path);
	}
	private static native boolean nSave(long nativePtr, String path);

	/**
	 * The gcollide argument is passed as a Java reference, so the native side can write into its
	 * public fields (p, lhit, ghit, distance, id).
	 */
	public boolean traverseHit(Object a, Object b, gcollide collide) {
		return nTraverseHit(this.nativePtr, a, b, collide);
	}
	private static native boolean nTraverseHit(long nativePtr, Object a, Object b, gcollide collide);

	/**
	 * Unlike the other traversals, this one takes no gcollide and returns an array that the native
	 * code builds.
	 */
	public gcollide[] traverseMovePoint(Object a, Object b) {
		return nTraverseMovePoint(this.nativePtr, a, b);
	}
	private static native gcollide[] nTraverseMovePoint(long nativePtr, Object a, Object b);

	public boolean traverseMoveSphere(Object a, Object b, float radius, gcollide collide) {
		return nTraverseMoveSphere(this.nativePtr, a, b, radius, collide);
	}
	private static native boolean nTraverseMoveSphere(long nativePtr, Object a, Object b, float radius, gcollide collide);

	public boolean traverseParabola(Object a, Object b, Object c, gcollide collide) {
		return nTraverseParabola(this.nativePtr, a, b, c, collide);
	}
	private static native boolean nTraverseParabola(long nativePtr, Object a, Object b, Object c, gcollide collide);

	/**
	 * Wraps an existing native pointer without calling nCreate; gobject uses it for the pointer
	 * returned by nGetTree.
	 */
	protected BVHT(long nativePtr) {
		super(nativePtr);
	}
	private static native long nCreate();
}
