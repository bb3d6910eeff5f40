/*
 * Builds the 3D game scene: a projection volume, sky and shadow globals, a water renderer without
 * reflection, a camera at (100, 100, 100) aimed at the origin, and a scene holding the camera and
 * an effect. It then hands scene, camera, volume and renderer to the inherited pirates game object
 * and starts it. onDestroy stops that game and empties the scene; onResize reapplies the
 * projection and forwards the new size.
 */
package com.talbevan.tank.client.engine;

import android.util.Log;

import com.rensabex.core.Camera;
import com.rensabex.core.Global;
import com.rensabex.core.Object3d;
import com.rensabex.core.ProjectedVolume;
import com.rensabex.core.RealWaterRenderer;
import com.rensabex.core.Scene;
import com.rensabex.effects.Effect;
import com.talbevan.pirates.engine.PiratesActivity;
import com.talbevan.pirates.engine.PiratesSurfaceContent;

public class TankSurfaceContent extends PiratesSurfaceContent {
	private boolean created = false;

	public TankSurfaceContent(TankActivity activity) {
		super(activity);
	}

	@Override
	public void onCreate() {
		// Guard so a second onCreate neither rebuilds the scene nor starts the game again.
		if (created) {
			return;
		}

		volume = new ProjectedVolume();
		volume.setPrespectiveProjection((float) Math.PI / 4, 1, 1000);

		Global.setSkyTexture("textures/hdsky@cube.png");
		Global.setSkyAngle(0);
		Global.setSkyLowValue(-0.5f);

		Global.shadowGuaranteedDist(100.0f);
		Global.shadowGuaranteedNSize(0.2f);

		// Setup water renderer parameters and render mode
		renderer = new RealWaterRenderer();
		renderer.makeReflection(false);
		renderer.setUseCameraLight(false);
		renderer.setLightDir(0, 0.7f, 0.7f);

		// create camera
		camera = new Camera();
		camera.setTarget(0f, 0f, 0f);
		camera.setPosition(100f, 100f, 100f);

		// initialize scene and add camera
		scene = new Scene();
		scene.addChild(camera);

		Effect e = new Effect(56);
		scene.addChild(e);

		// Without a pirates game object the scene is built but never handed over.
		if (pirates != null) {
			pirates.setScene(scene);
			PiratesActivity.camera = camera;
			PiratesActivity.volume = volume;

			pirates.setRenderer(renderer);

			pirates.gameCreate();
		}

		created = true;
	}

	@Override
	public void onDestroy() {
		if (pirates != null)
			pirates.gameDestroy();
		if (scene != null)
			scene.removeAllChild();
	}

	@Override
	public void onResize(int width, int height) {
		Log.i("GLS", String.format("Resize to %dx%d", width, height));

		// set the camera virtual frustum
		if (volume != null)
			volume.setPrespectiveProjection((float) Math.PI / 4, 1, 1000);
		if (pirates != null)
			pirates.onResize(width, height);
	}
}
