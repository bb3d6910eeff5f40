/*
 * Full-screen base activity that starts the GL surface only if the current screen orientation
 * matches ORIENTATION. On a mismatch, onCreate requests that orientation and returns early, and
 * is_bad_launch stays true, so onPause, onResume and onDestroy skip every glsurface call. On a
 * normal launch it loads the platform library, sets up logging and the file-system path, then runs
 * the subclass hooks in a fixed order: onPreCreate, GLSurface creation, onCreateActivity,
 * createContent, makeContentView, and finally it attaches the content to the surface.
 */
package com.rensabex.gles20.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.rensabex.loader.Loader;
import com.rensabex.platform.FS;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.logger.Logger;

public abstract class BaseGLActivity extends Activity {
	/**
	 * Used only to number lifecycle log lines.
	 */
	private int system_call_count = 0;
	/**
	 * Starts true, so if onCreate has not set it false, the other callbacks leave glsurface, which
	 * is still null, untouched.
	 */
	private boolean is_bad_launch = true;


	/**
	 * Compared with 1 for a portrait-shaped window and 0 otherwise, then passed to
	 * setRequestedOrientation; Android uses 0 for landscape and 1 for portrait.
	 */
	protected int ORIENTATION = 0;

	public GLSurface glsurface = null;
	protected SurfaceContent content = null;
	/**
	 * Read when the GLSurface is constructed, after onPreCreate, so a subclass can change it in
	 * that hook.
	 */
	public float downscale = 1;

	public float getDownscale() { return downscale; }

	public void onPreCreate() { }
	public void onCreateActivity(Bundle savedInstanceState) { }

	public abstract SurfaceContent createContent();

	public void makeContentView() { setContentView(glsurface); }

	@Override
	final public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("AGL", "["+(system_call_count++)+"] onCreate");
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(
			WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN
		);

		int width = getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindowManager().getDefaultDisplay().getHeight();

		// the activity is recreated when the current screen orientation differs from the requested one
		is_bad_launch = ORIENTATION != (width < height ? 1 : 0);
		if (is_bad_launch) {
			Log.i("AGL", "Screen orientation not match, recreating activity...");
			setRequestedOrientation(ORIENTATION);
			return;
		}

		// Loaded before the surface and content are created, since they may call native code.
		System.loadLibrary(Loader.getPlatformLibrary());
		com.rensabex.platform.Log.setLoggerClass(Logger.class);
		FS.setApkPath(this, getPackageName());

		onPreCreate();

		glsurface = new GLSurface(this, downscale);
		glsurface.use_glfont = true;

		onCreateActivity(savedInstanceState);
		content = createContent();

		makeContentView();
		// Runs after makeContentView, so a subclass override of makeContentView has already placed
		// the surface.
		glsurface.SetSurfaceContent(content);
	}


	@Override
	final public void onDestroy()
	{
		super.onDestroy();
		Log.i("AGL", "["+(system_call_count++)+"] onDestroy");
		if (is_bad_launch)
			return;

		glsurface.onDestroy();

		// Passes the root content view to the application instance, if it exists, to release its
		// drawables.
		if (PiratesFightApp.getInstance() != null) PiratesFightApp.getInstance().unbindDrawables(findViewById(android.R.id.content));
	}

	@Override
	final public void onPause() {
		super.onPause();
		Log.i("AGL", "["+(system_call_count++)+"] onPause");
		if (is_bad_launch)
			return;

		glsurface.onPause();
	}
	@Override
	final public void onResume() {
		super.onResume();
		Log.i("AGL", "["+(system_call_count++)+"] onResume");
		if (is_bad_launch)
			return;

		glsurface.onResume();
	}
}
