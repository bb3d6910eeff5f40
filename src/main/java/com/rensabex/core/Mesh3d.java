/*
 * Wraps a native mesh behind the Object3d handle, and every method passes nativePtr to a static
 * native call. Only the loaded file name and a copy of the diffuse color are kept on the Java
 * side. A mesh is either created from a file, which records the file name, or wrapped around an
 * existing native pointer, which leaves the name empty. Animator, replacement and submesh owner
 * lookups each return a new wrapper, or null when the native call yields 0.
 */
package com.rensabex.core;

/**
 *	3D mesh object.
 */
public class Mesh3d extends Object3d {
	
	/**
	 * Stays empty for meshes wrapped from existing pointers; only the file constructor assigns it.
	 */
	private String loadedFile = "";
	
	/**
	 * Java-side copy that only setDiffuseColor updates, so colorize does not change it, and
	 * getColor hands out this same instance.
	 */
	private com.talbevan.piratesfight.client.gui.Color color = new com.talbevan.piratesfight.client.gui.Color(com.talbevan.piratesfight.client.gui.Color.WHITE);
	
	/**
	 *	Creates mesh loaded from file.
	 */
	public Mesh3d(String fileName) {
		// nCreate returns a packed long, so NativeObject(long) takes the pointer from the low 32
		// bits and the unique id from the high 32 bits, throwing NullPointerException when the low
		// bits are zero.
		super(nCreate(fileName));
		
		loadedFile = fileName;
	}
	
	public static Mesh3d getSubmeshOwner(Object3d objectSubmeshBelong, String submeshName) {
		if(objectSubmeshBelong == null || submeshName == null)
			return null;

		long ptr = nGetSubmeshOwner(objectSubmeshBelong.nativePtr, submeshName);
		// A zero result maps to null, because the long constructor would throw
		// NullPointerException on a zero pointer.
		return (ptr == 0) ? null : new Mesh3d(ptr);
	}
	public void enablePart(int partIndex, boolean enablePart) {
		nEnablePart(nativePtr, partIndex, enablePart);
	}
	public void enableShadow(boolean enableShadow) {
		nEnableShadow(nativePtr, enableShadow);
	}
	public void enableSpecular(boolean enableSpecular) {
		nEnableSpecular(nativePtr, enableSpecular);
	}
	
	public Mesh3dAnimator getAnimator() {
		long ptr = nGetAnimator(nativePtr);
		return (ptr == 0) ? null : new Mesh3dAnimator(ptr);
	}
	
	public com.talbevan.piratesfight.client.gui.Color getColor() {
		return color;
	}
	
	public String getLoadedFile() {
		return loadedFile;
	}
	
	public Object3d getReplacement() {
		long ptr = nGetReplacement(nativePtr);
		// The replacement is wrapped as a plain Object3d, not a Mesh3d.
		return (ptr == 0) ? null : new Object3d(ptr);
	}
	public int getSubmeshIndex(String submeshName) {
		return nGetSubmeshIndex(nativePtr, submeshName);
	}
	public void sendParamToExtension(int index, byte[] data) {
		nSendParamToExtension(nativePtr, index, data);
	}
	public void setAnimation(boolean enable) {
		nSetAnimation(nativePtr, enable);
	}
	public void setDiffuseColor(float r, float g, float b, float a) {
		// The Java copy is updated before the native call, so getColor returns the last requested
		// color.
		color.set(r, g, b, a);
		nSetDiffuseColor(nativePtr, r, g, b, a);
	}
	public void setSubmeshState(String submeshName, int state) {
		nSetSubmeshState(nativePtr, submeshName, state);
	}
	public void setTexture(String textureFileName) {
		nSetTexture(nativePtr, textureFileName);
	}
	public void setUVOffset(float u, float v) {
		nSetUVOffset(nativePtr, u, v);
	}
	public void useReplacement(boolean replace) {
		nUseReplacement(nativePtr, replace);
	}
	public void sendParamToExtension(int index, byte[] data, int saveIndex, int paramNum) {
		nSendParamToExtension2(nativePtr, index, data, saveIndex, paramNum);
	}
	public void setSubmeshState(int index, int state) {
		nSetSubmeshState2(nativePtr, index, state);
	}
	
	/**
	 * Unlike the long constructors, this one goes through NativeObject(int), which takes a native
	 * hold and reads the unique id from the held result.
	 */
	public Mesh3d(int mesh) {
		super(mesh);
	}
	protected Mesh3d(long mesh) {
		super(mesh);
	}
	
	/* Native */
	private static native long nCreate(String fileName);
	public static native void nEnablePart(int ptr, int part, boolean enable);
	public static native void nEnableShadow(int ptr, boolean value);
	public static native void nEnableSpecular(int ptr, boolean value);
	public static native long nGetAnimator(int ptr);
	public static native long nGetReplacement(int ptr);
	public static native int nGetSubmeshIndex(int ptr, String hash);
	public static native long nGetSubmeshOwner(int ptr, String hash);
	public static native void nSendParamToExtension(int ptr, int index, byte[] param);
	public static native void nSendParamToExtension2(int ptr, int index, byte[] params, int saveIndex, int paramNum);
	public static native void nSetAnimation(int ptr, boolean value);
	public static native void nSetDiffuseColor(int ptr, float r, float g, float b, float a);
	public static native void nSetSubmeshState(int ptr, String hash, int state);
	public static native void nSetSubmeshState2(int ptr, int index, int state);
	public static native void nSetTexture(int ptr, String texture);
	public static native void nSetUVOffset(int ptr, float u, float v);
	public static native void nUseReplacement(int ptr, boolean value);
	
}
