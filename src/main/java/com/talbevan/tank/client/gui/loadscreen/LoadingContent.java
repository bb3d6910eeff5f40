/*
 * Shows the loading screen as a surface content. The constructor builds a perspective volume, a
 * camera at (100,-100,100) aimed at the origin, a scene holding that camera, and a user interface
 * with one LoadingScreen added. On each frame, Work advances the renderer and the scene, and GWork
 * hands the stage to the activity's loading work. Draw renders the scene and then tells the
 * activity through onLoadRendered. Touches go to the interface, while key and generic motion
 * events are passed to the activity.
 */
package com.talbevan.tank.client.gui.loadscreen;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.rensabex.core.Camera;
import com.rensabex.core.OctreeRenderer;
import com.rensabex.core.ProjectedVolume;
import com.rensabex.core.Scene;
import com.rensabex.gles20.activity.SurfaceContent;
import com.rensabex.input.Interface;
import com.talbevan.piratesfight.client.gui.UserInterface;
import com.talbevan.tank.client.engine.TankActivity;

/**
 * Экран загрузки
 *
 */
public class LoadingContent implements SurfaceContent{
	
	protected TankActivity tanks = null;
	
	protected Scene scene = null;
	
	protected Camera camera = null;
	
	protected ProjectedVolume volume = null;
	
	public OctreeRenderer renderer = null;
	
	public UserInterface ui;
	
	public boolean uiRemoved = false;
	
	private LoadingScreen screen;
	
	public LoadingContent(TankActivity tanks){
		this.tanks = tanks;
		volume = new ProjectedVolume();
		volume.setPrespectiveProjection(0.8f, 1, 1000);
		renderer = new OctreeRenderer();
		
		camera = new Camera();
		camera.setTarget(0, -0f, 0);
		camera.setPosition(100, -100, 100);
		
		scene = new Scene();
		scene.addChild(camera);
		ui = new UserInterface(new Interface(volume, camera), tanks.getBaseContext(), scene, volume, camera, 10);
		screen = new LoadingScreen();
		ui.add(screen);
	}

	@Override
	public void onCreate() {}
	
	@Override
	public void onResume() {}

	@Override
	public void onPause() {}
	
	@Override
	public void onPreload() {}

	@Override
	public void onResize(int arg0, int arg1) {
		if(volume != null)
			volume.setPrespectiveProjection(0.8f, 1, 1000);
		// After the projection is reset, the new size is also passed to the activity's tank
		// content, so that content is resized while this screen is shown.
		tanks.getTankContent().onResize(arg0, arg1);
	}

	@Override
	public void Work(int stage) {
		renderer.process(stage);	
		scene.process(stage);
	}
	
	@Override
	public void GWork(int stage) {
		tanks.loadingWork(stage);
	}

	@Override
	public void Draw() {
		// Drawing is skipped unless all four objects exist, so onLoadRendered is only called after
		// a real draw.
		if(renderer != null && scene != null && camera != null && volume != null){
			renderer.setState(7);	
			renderer.setWindow(0, 0, 0, 0);
			renderer.draw(scene, camera, volume);
			tanks.onLoadRendered();
		}
	}

	public LoadingScreen getScreen() {
		return screen;
	}

	public UserInterface getUi() {
		return ui;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		// The activity's shared event holder is reused: its event field is overwritten with each
		// incoming MotionEvent before it is dispatched.
		tanks.getsEvent().event = event;
		if ( ui.dispatchTouch(tanks.getsEvent()))
			return true;
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(tanks != null)
			return tanks.gameKeyDown(keyCode, event);
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(tanks != null)
			return tanks.gameKeyUp(keyCode, event);
		return false;
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		if(tanks != null)
			return tanks.gameGenericMotionEvent(event);
		return false;
	}

	@Override
	public void onDestroy() {
		// Only the scene's children are detached here; the renderer and the interface are left as
		// they are.
		if (scene != null) {
			scene.removeAllChild();
		}
	}
}
