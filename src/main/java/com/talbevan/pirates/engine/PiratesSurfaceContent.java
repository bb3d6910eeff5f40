/*
 * Connects GL surface callbacks to a PiratesActivity. onCreate builds the water scene and hands it
 * to the activity, Draw and Work render and advance it each frame, and input and lifecycle events
 * go to the activity's game hooks. onCreate chooses the renderer from a preference, loads the sky
 * and water, and sets up the camera. It then builds a scene with a border taken from the stored
 * location bounds and two effects.
 */
package com.talbevan.pirates.engine;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.rensabex.core.Border;
import com.rensabex.core.Camera;
import com.rensabex.core.Mesh3d;
import com.rensabex.core.ProjectedVolume;
import com.rensabex.core.RealWaterRenderer;
import com.rensabex.core.Scene;
import com.rensabex.core.WaterWorldRenderer;
import com.rensabex.effects.Effect;
import com.rensabex.gles20.activity.SurfaceContent;
import com.talbevan.piratesfight.client.service.SharedPreference;

public class PiratesSurfaceContent implements SurfaceContent
{
	protected PiratesActivity pirates;
	protected Scene scene;
	protected Camera camera;
	protected ProjectedVolume volume;
	public Window additionalWindow;
	public WaterWorldRenderer renderer;

	public PiratesSurfaceContent(PiratesActivity piratesActivity)
	{
		super();
		pirates = null;
		scene = null;
		camera = null;
		volume = null;
		renderer = null;
		additionalWindow = null;
		pirates = piratesActivity;
	}

	@Override
	public void Draw()
	{
		// The 3D scene is skipped until all four objects exist, but the post scene is still drawn
		// afterwards.
		if(renderer != null && scene != null && camera != null && volume != null)
		{
			renderer.setState(7);
			renderer.setWindow(0.0F, 0.0F, 0.0F, 0.0F);
			renderer.draw(scene, camera, volume);
		}
		if(pirates != null && pirates.postScene != null)
		{
			pirates.postScene.Draw();
		}
	}

	@Override
	public void GWork(int i)
	{
		pirates.gameWork(i);
	}

	@Override
	public void Work(int i)
	{
		pirates.renderWork(i);
		// Unlike Draw, this has no null check, so renderer and scene must already exist, which
		// onCreate ensures.
		renderer.process(i);
		scene.process(i);
		if(pirates != null && pirates.postScene != null)
		{
			pirates.postScene.Process(i);
		}
	}

	@Override
	public void onCreate()
	{
		
		volume = new ProjectedVolume();
		volume.setPrespectiveProjection(0.8F, 1.0F, 1000F);
		SharedPreferences pref = SharedPreference.getInstance(pirates.getSharedPreferences("user_preference", 0));
		
		// A missing preference defaults to false, which selects the plain water renderer.
		if (pref != null && pref.getBoolean("EnhancedGraphicS", false))
		{
			renderer = new RealWaterRenderer();
		}
		else
		{
			renderer = new WaterWorldRenderer();
		}	
		Mesh3d mesh = new Mesh3d("models/sky9.rw3");
		mesh.setScale(10F, 10F, 10F);
		renderer.setSky(mesh);
		renderer.setWaterTexture("textures/water.png");
		renderer.setWaterTextureScale(0.03F);
		renderer.makeReflection(true);
		camera = new Camera();
		camera.setTarget(0.0F, -0.0F, 0.0F);
		camera.setPosition(100F, -100F, 100F);
		scene = new Scene();
		scene.setScale(0.05F, 0.05F, 0.05F);
		scene.addChild(camera);
		
		SharedPreferences preference = SharedPreference.getInstance(pirates.getSharedPreferences("user_preference", 0));
		// Bounds are stored as ints. With no keys stored, the border collapses to a zero-size
		// rectangle at the origin.
		float minX = preference.getInt("LocationMinX", 0);
		float minZ =  preference.getInt("LocationMinZ", 0);
		float maxX =  preference.getInt("LocationMaxX", 0);
		float maxZ =  preference.getInt("LocationMaxZ", 0);
		
		Border border = new Border();
		border.setRectBorder(minX, minZ, maxX, maxZ);
		scene.addChild(border);
		
		Effect effWater = new Effect(18);
		scene.addChild(effWater);
		
		Effect effWaterfal = new Effect(40);
		scene.addChild(effWaterfal);
		
		// The activity's fields are filled in before gameCreate, so game setup code can use the
		// scene, camera, volume and renderer.
		if(pirates != null)
		{
			pirates.scene = scene;
			PiratesActivity.camera = camera;
			PiratesActivity.volume = volume;
			pirates.renderer = renderer;
			pirates.gameCreate();
		}
	}

	@Override
	public void onDestroy()
	{
		if(pirates != null)
		{
			// gameDestroy runs before the scene's children are removed, so game code can still
			// reach scene nodes during teardown.
			pirates.gameDestroy();
		}
		if(scene != null)
		{
			scene.removeAllChild();
		}
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent motionevent)
	{
		if(pirates != null)
		{
			// Without an activity the event is reported as not handled.
			return pirates.gameGenericMotionEvent(motionevent);
		}
		else
		{
			return false;
		}
	}

	@Override
	public boolean onKeyDown(int i, KeyEvent keyevent)
	{
		if(pirates != null)
		{
			return pirates.gameKeyDown(i, keyevent);
		}
		else
		{
			return false;
		}
	}

	@Override
	public boolean onKeyUp(int i, KeyEvent keyevent)
	{
		if(pirates != null)
		{
			return pirates.gameKeyUp(i, keyevent);
		}
		else
		{
			return false;
		}
	}

	@Override
	public void onPause()
	{
		if(pirates != null)
		{
			pirates.gamePause();
		}
	}

	@Override
	public void onPreload()
	{
	}

	@Override
	public void onResize(int i, int j)
	{
		if(volume != null)
		{
			// The same projection values as in onCreate are applied again; the new size is passed
			// only to the activity.
			volume.setPrespectiveProjection(0.8F, 1.0F, 1000F);
		}
		if(pirates != null)
		{
			pirates.onResize(i, j);
		}
	}

	@Override
	public void onResume()
	{
		if(pirates != null)
		{
			pirates.gameResume();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionevent)
	{
		if(pirates != null)
		{
			return pirates.gameTouchEvent(motionevent);
		}
		else
		{
			return false;
		}
	}
}
