/*
 * Renderer that, when camera lighting is on, points the global light back along the camera's view
 * line. It then hands scene, camera and projected volume to the native draw. The lighting switch
 * and both direction vectors are static, so they are shared by every instance.
 */
package com.rensabex.core;

import com.talbevan.tank.common.net.bean.game.physics.Vector3d;

/**
 * Main class of renderer
 *
 */
public class OctreeRenderer extends Renderer {
	
	public OctreeRenderer() {
		super(nCreate());
	}
	
	@Override
	public void draw(Scene scene, Camera camera, ProjectedVolume volume) {
		if (useCameraLight) {
			// Direction is target minus position, negated. A camera at (0,0,10) looking at the
			// origin gives (0,0,-10), then (0,0,10), which normalizes to (0,0,1).
			direction.set(
					camera.getTargetX() - camera.getPositionX(),
					camera.getTargetY() - camera.getPositionY(),
					camera.getTargetZ() - camera.getPositionZ())
					.scale(-1.0f);
			direction.normalize();
			Global.setLightDir(direction.x, direction.y, direction.z);
		}
		
		nDraw(nativePtr, scene.nativePtr, camera.nativePtr, volume.nativePtr);
	}

	public boolean isUseCameraLight() {
		return useCameraLight;
	}

	public void process(int ms) {
		nProcess(nativePtr, ms);
	}
	
	public void screenCoordToVector(float x, float y, float[] v2) {
		nScreenCoordToVector(nativePtr, x, y, v2);
	}
	
	public void setLightDir(float x, float y, float z) {
		userDirection.set(x, y, z);
	}

	public void setUseCameraLight(boolean useCameraLight) {
		// Assigns the static field, so the setting applies to all renderers at once.
		OctreeRenderer.useCameraLight = useCameraLight;
	}
	
	private static Vector3d userDirection = new Vector3d();
	
	protected OctreeRenderer(long render) {
		super(render);
	}
	
	private static Vector3d direction = new Vector3d();
	private static boolean useCameraLight = true;
	
	/* Native */
	
	private static native void nDraw(int ptr, int scene, int camera, int volume);
	private static native long nCreate();
	private static native void nProcess(int ptr, int ms);
	private static native void nScreenCoordToVector(int ptr, float x, float y, float[] v2);
}
