/*
 * Abstract base activity that holds the scene, renderer and post scene, and declares the game
 * hooks that PiratesSurfaceContent forwards to. createContent turns on GL fonts and binds a new
 * PiratesSurfaceContent to this activity. That content's onCreate fills in scene, renderer and the
 * static camera and volume, then calls gameCreate.
 */
package com.talbevan.pirates.engine;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.rensabex.core.Camera;
import com.rensabex.core.ProjectedVolume;
import com.rensabex.core.Renderer;
import com.rensabex.core.Scene;
import com.rensabex.core.WaterWorldRenderer;
import com.rensabex.gles20.activity.BaseGLActivity;
import com.rensabex.gles20.activity.SurfaceContent;
import com.talbevan.piratesfight.client.bean.Spring;
import com.talbevan.piratesfight.client.gui.PostScene;

public abstract class PiratesActivity extends BaseGLActivity
{
	protected Scene scene = null;
	/**
	 * Static, so the camera and volume are shared across all instances and hold whatever the most
	 * recent onCreate set.
	 */
	public static ProjectedVolume volume;
	public static Camera camera;
	protected Camera smallCamera = null;
	protected PostScene postScene = null;
	protected WaterWorldRenderer renderer = null;

	@Override
	public SurfaceContent createContent()
	{
		glsurface.use_glfont = true;
		return new PiratesSurfaceContent(this);
	}

	@Override
	public final String getPackageName()
	{
		// The package name comes from the Spring constants rather than from Android.
		return Spring.getInstance().getConst().PACKAGE();
	}

	public PostScene getPostScene()
	{
		return postScene;
	}

	public Renderer getRenderer()
	{
		return renderer;
	}

	public Scene getScene()
	{
		return scene;
	}

	public abstract void gameCreate();

	public abstract void gameDestroy();

	public abstract boolean gameGenericMotionEvent(MotionEvent motionevent);

	public abstract boolean gameKeyDown(int i, KeyEvent keyevent);

	public abstract boolean gameKeyUp(int i, KeyEvent keyevent);

	public abstract void gamePause();

	public abstract void gameResume();

	public abstract boolean gameTouchEvent(MotionEvent motionevent);

	public abstract void gameWork(int i);

	public abstract void onResize(int i, int j);

	public abstract void renderWork(int i);
	
	public void setPostScene(PostScene postscene)
	{
		postScene = postscene;
	}

	public void setRenderer(WaterWorldRenderer waterworldrenderer)
	{
		renderer = waterworldrenderer;
	}

	public void setScene(Scene scene1)
	{
		scene = scene1;
	}
}
