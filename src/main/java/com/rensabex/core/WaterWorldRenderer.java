package com.rensabex.core;

/**
 * Octree renderer that adds water texture, reflection, skybox and screen picking.
 */
public class WaterWorldRenderer extends OctreeRenderer {
	private static native long nCreate();
	private static native void nSetWaterTexture(int handle, String texturePath);
	private static native void nSetWaterTextureScale(int handle, float scale);
	private static native void nMakeReflection(int handle, boolean flag);
	private static native void nSetSky(int handle, int scene);
	private static native void nGetPickVector(int renderer, float[] vector, float[] dir, int x, int y);
	private static native boolean nWaterPick(int renderer, float[] vector, int x, int y);
	
	public WaterWorldRenderer() {
		// The public constructor makes its own native renderer. The protected one below wraps a
		// handle supplied by a subclass.
		super(nCreate());
	}
	
	/**
	 * Set the world renderer to use the following texture for the water surface.
	 * @param texturePath filepath relative to the exporter export path..
	 */
	public void setWaterTexture(String texturePath) {
		nSetWaterTexture(nativePtr, texturePath);
	}
	
	/**
	 * Alters the UV scale of the water texture relative to the world origin.
	 * Increase to make the texture repeat more often.
	 * @param waterTextureScale
	 */
	public void setWaterTextureScale(float waterTextureScale) {
		nSetWaterTextureScale(nativePtr, waterTextureScale);
	}
	
	/**
	 * Enables or disables water reflections depending on enable.
	 * @param enable
	 */
	public void makeReflection(boolean enable) {
		nMakeReflection(nativePtr, enable);
	}
	
	/**
	 * Sets the world renderer to use the following scene as the skybox.
	 * @param scene
	 */
	public void setSky(Mesh3d scene) {
		// Takes any Mesh3d by its native handle, so a null scene throws NullPointerException.
		nSetSky(nativePtr, scene.nativePtr);
	}

	/**
	 * Lets subclasses pass in their own native renderer handle.
	 */
	protected WaterWorldRenderer(long renderer) {
		super(renderer);
	}
	
	/**
	 * @param vector position
	 * @param dir direction
	 * @param x x coordinate of viewport
	 * @param y y coordinate of viewport
	 */
	public void getPickVector(float[] vector, float[] dir, int x, int y) {
		// Fills the caller's vector and dir arrays for viewport point (x, y).
		nGetPickVector(nativePtr, vector, dir, x, y);
	}
	
	/**
	 * @param vector position
	 * @param x x coordinate of viewport
	 * @param y y coordinate of viewport
	 * @return
	 */
	public boolean waterPick(float[] vector, int x, int y) {
		// Fills vector with the water hit point. The boolean says whether the water was hit.
		return nWaterPick(nativePtr, vector, x, y);
	}
}
