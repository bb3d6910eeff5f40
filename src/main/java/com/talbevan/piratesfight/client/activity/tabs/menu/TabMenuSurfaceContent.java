/*
 * Runs the 3D menu backdrop of the tabbed main activity: a scene with sky, water and an orbiting
 * camera, with a GL user interface drawn over it. The constructor sets up the scene and
 * projection, and the first onCreate builds the renderer, camera, camera controller, touch layer,
 * options window and amplifier market; later onCreate calls only rebuild the options window. Each
 * frame, Work advances the renderer and scene, picks a frame cap and updates the options window
 * and market, and Draw renders once all parts exist. Touches reach the UI through one reused
 * scaled event, and a full-screen container turns drags and pinches into camera rotation and zoom.
 * Work, touch handling and the options, market and amplifier methods use fields that onCreate
 * sets, so they need it to have run first.
 */
package com.talbevan.piratesfight.client.activity.tabs.menu;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.rensabex.core.Camera;
import com.rensabex.core.Mesh3d;
import com.rensabex.core.ProjectedVolume;
import com.rensabex.core.RealWaterRenderer;
import com.rensabex.core.Scene;
import com.rensabex.core.WaterWorldRenderer;
import com.rensabex.gles20.activity.SurfaceContent;
import com.rensabex.glsettings.GLSettings;
import com.rensabex.input.Interface;
import com.rensabex.input.ScaledMotionEvent;
import com.talbevan.core.SoftResources;
import com.talbevan.ge.d3.FreeTargetController;
import com.talbevan.ge.d3.MenuCameraController;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.piratesfight.client.gui.AmplifierContainer;
import com.talbevan.piratesfight.client.gui.AmplifierMarket;
import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.PointerInfo;
import com.talbevan.piratesfight.client.gui.ScalableContainer;
import com.talbevan.piratesfight.client.gui.UserInterface;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.piratesfight.client.voice.VoiceState;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.bean.tank.Tank;
import com.talbevan.tank.client.gui.Properties.PropertiesWindow;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.physics.Geom;

public class TabMenuSurfaceContent implements SurfaceContent {

	protected Scene scene = null;
	private ProjectedVolume volume = null;
	protected WaterWorldRenderer renderer = null;
	protected Camera camera = null;
	protected Mesh3d sky = null;
	private Mesh3d oldShip = null;
	private Mesh3d ship = null;
	private boolean pause = false;
	private int sign = 1;
	private float mx = 0;
	private String currentModel;
	
	public float angle = 0;
	public float lastAngle = 0;
	public float angle_speed = 0.0005f;
	
	protected TabsMainActivity activity;
	protected MenuCameraController cameraController;
	
	/**
	 * Sign factors multiplied into the drag deltas in onSingleMove; at 1 the camera follows the
	 * drag direction as computed there.
	 */
	private int cameraInverseHorizontal = 1;
	private int cameraInverseVertical = 1;
	/**
	 * Read once in the constructor from the app preference "verticalRotate" (default true); when
	 * false, vertical drags are still detected but never rotate the camera.
	 */
	private boolean isVerticalRotate;
	
	private AmplifierContainer amplifierContainer;
	/**
	 * Cached by updateAmplifier so onTabsVisible knows whether the amplifier container may be
	 * shown at all.
	 */
	private boolean amplifierActive = false;
	/**
	 * Remembered even while the amplifier is inactive, so a later updateAmplifier can restore the
	 * right visibility.
	 */
	private boolean tabsVisible = true;

	/**
	 * The cast requires the hosting activity to be a TabsMainActivity. The scene scale of 0.05
	 * applies to everything added to it.
	 */
	public TabMenuSurfaceContent(Activity activity) {
		this.activity = (TabsMainActivity) activity;
		volume = new ProjectedVolume();
		volume.setPrespectiveProjection(0.8f, 1, 1000);
		isVerticalRotate = PiratesFightApp.getInstance().getSharedPreference()
				.getBoolean("verticalRotate", true);
		scene = new Scene();
		scene.setScale(0.05f, 0.05f, 0.05f);
	}

	/**
	 * Draws nothing until onCreate has created the renderer and camera.
	 */
	public void Draw() {
		if (renderer != null && scene != null && camera != null && volume != null) {
			renderer.draw(scene, camera, volume);
		}
	}
	
	protected UserInterface ui;
	protected ScalableContainer water;
	
	/**
	 * Unlike Draw this is not guarded, so it must not run before onCreate.
	 */
	public void Work(int deltatime) {
		renderer.process(deltatime);
		scene.process(deltatime);
		
		// Passes 0 while the camera is moving or the options window is open, and 30 otherwise.
		activity.getGlSurface().setMaxFps(cameraController.isMoving() || optionsDialogContainer.isVisible() ? 0 : 30);
		
		optionsDialogContainer.update();
		amplifierMarket.update();
	}
	
	public void GWork(int deltatime) {
	}
	
	/**
	 * Sets the starting distance of 351 inside the allowed 200 to 400, limits the vertical angle
	 * to between -85 and -2 degrees, and fixes the orbit target at (170, 0, 70) before applying
	 * the initial rotations.
	 */
	protected void createCameraController() {
		cameraController = new MenuCameraController( camera , 70, Geom.deg2rad(-90), 0);
		cameraController.setDistance(351);
		cameraController.restrictAngleY(Geom.deg2rad(-85), Geom.deg2rad(-2));
		cameraController.restrictDistance(200, 400);
		cameraController.setTarget(new FreeTargetController(cameraController, new Vector3d(170, 0, 70)));
		cameraController.setTargetImmediately(true);
		cameraController.setHorizontalRotation(Geom.deg2rad(-86.739f));
		cameraController.setVerticalRotation(Geom.deg2rad(-3.257f));
		cameraController.update(0, 1.999989E6f);
	}
	
	// Full-screen touch area that rotates and zooms the menu camera
	private class DrkScalableContainer extends ScalableContainer
	{
		/**
		 * Camera distance at touch start; pinch scales are applied to it, not to the current
		 * distance, so a distance of 300 and a scale of 1.2 give 360.
		 */
		private float initialDistance;
		/**
		 * An axis only starts rotating once the finger has moved past its threshold, 0.1
		 * horizontally and 0.2 vertically in relative units, which keeps small jitter from turning
		 * the camera.
		 */
		private boolean horizontalMoveStarted;
		private boolean verticalMoveStarted;
		/**
		 * False after press and release; the next move then only records its point as the
		 * reference.
		 */
		private boolean isPrevMovePointActual;
		private float prevMovePointX;
		private float prevMovePointY;
		
		private boolean cameraChanged;
		
		public DrkScalableContainer()
		{
			// Starts one screen size below and left of the origin and spans twice the GL size each
			// way, so it covers the whole screen.
			super(-GLSettings.getGLWidth(), -GLSettings.getGLHeight(), GLSettings.getGLWidth() * 2, GLSettings.getGLHeight() * 2, false, 0, BasePoint.LEFT_DOWN);
		}
		
		private void setPrevMovePointX ( PointerInfo inPointerInfo ) {
			prevMovePointX = inPointerInfo.getRelX();
		}
		
		private void setPrevMovePointY ( PointerInfo inPointerInfo ) {
			prevMovePointY = inPointerInfo.getRelY();
		}
		
		private void setPrevMovePoint ( PointerInfo inPointerInfo ) {
			setPrevMovePointX( inPointerInfo );
			setPrevMovePointY( inPointerInfo );
		}
		
		@Override
		public boolean onPress(PointerInfo inPointerInfo) {
			// Captures the distance for pinching and clears drag state so every gesture starts
			// fresh.
			super.onPress(inPointerInfo);
			initialDistance = cameraController.getDistance();
			isPrevMovePointActual = false;
			cameraChanged = false;
			return true;
		}
		
		@Override
		public boolean onScale(float inScale) {
			cameraController.setDistance(initialDistance * inScale);
			cameraChanged = true;
			return true;
		}

		@Override
		public boolean onSingleMove(PointerInfo inPointerInfo) {
			if ( isPrevMovePointActual ) {
			
				if ( !horizontalMoveStarted ) {
					// For example relX going from 0.40 to 0.55 differs by 0.15, so horizontal
					// motion starts; the reference is reset here so the threshold jump itself
					// causes no rotation.
					if ( Math.abs( inPointerInfo.getRelX() - prevMovePointX ) > 0.1 ) {
						horizontalMoveStarted = true;
						setPrevMovePointX( inPointerInfo );
					}
				}
				else {
					cameraChanged = true;
					// Rotates by the increment since the last move, scaled by 3.2; a delta of 0.05
					// gives 0.16.
					cameraController.rotateHorizontally((inPointerInfo.getRelX() - prevMovePointX) * 3.2f * cameraInverseHorizontal);
					setPrevMovePointX( inPointerInfo );
				}
				
				if ( !verticalMoveStarted ) {
					if ( Math.abs( inPointerInfo.getRelY() - prevMovePointY ) > 0.2 ) {
						verticalMoveStarted = true;
						setPrevMovePointY( inPointerInfo );
					}
				}
				else if (isVerticalRotate) {
					cameraChanged = true;
					// The Y delta is negated and scaled by 1.3, so a delta of 0.1 gives -0.13 for
					// a sign factor of 1.
					cameraController.rotateVertically(-(inPointerInfo.getRelY() - prevMovePointY) * 1.3f * cameraInverseVertical);
					setPrevMovePointY( inPointerInfo );
				}
				
			}
			else {
				// First move of a gesture: both axes must cross their thresholds again before
				// rotating.
				horizontalMoveStarted = false;
				verticalMoveStarted = false;
				isPrevMovePointActual = true;
				setPrevMovePoint( inPointerInfo );
			}
			return true;
		}

		@Override
		public boolean onUp(PointerInfo inPointerInfo) {
			// Forces the next move to seed a new reference point instead of rotating from a stale
			// one.
			isPrevMovePointActual = false;
			return true;
		}
	}

	/**
	 * After the first call only the options window is rebuilt, so a new scale takes effect without
	 * recreating the scene.
	 */
	public void onCreate() {
		if (isCreated) {
			int h = Services.getInstance().getAndroidUIService().getDisplaySize(activity)[1];
			int inset = activity.getTabMenuContent().getDownMenuHeight();
			// Fraction of the display height left after removing the bottom menu height twice,
			// e.g. h 1080 and inset 90 give 900 / 1080, about 0.83.
			float scale = (h - 2 * inset);
			createOptionsContainer(activity, scale / (float)h);
			return;
		}
		PiratesFightApp.getInstance().init3DResource();
		isCreated = true;
		// Replaces the volume built in the constructor, using the same projection values.
		volume = new ProjectedVolume();
		volume.setPrespectiveProjection(0.8f, 1, 1000);
		
		makeRender();
		camera = new Camera();
		// The camera is a scene child, so it gets the scene's processing along with everything
		// else.
		scene.addChild(camera);
		
		createCameraController();
		
		water = new DrkScalableContainer();
		
		// The input interface projects touches through the same volume and camera the scene is
		// drawn with.
		ui = new UserInterface(new Interface(volume, camera), activity, scene, volume, camera, 10);
		ui.setNativeLayerSupportEnabled( true );

		ui.add(water);
		ui.setEnable(true);
		
		int h = Services.getInstance().getAndroidUIService().getDisplaySize(activity)[1];
		int inset = activity.getTabMenuContent().getDownMenuHeight();
		float scale = (h - 2 * inset);
		createOptionsContainer(activity, scale/(float)h);
		Drawable d = SoftResources.get(R.drawable.armor_buy);
		int weidth = d.getIntrinsicWidth() * 1;
		weidth = Services.getInstance().getAndroidUIService().getDisplaySize(activity)[0];
		int height = d.getIntrinsicHeight() * 1;
		height = Services.getInstance().getAndroidUIService().getDisplaySize(activity)[1];
		float rate = GLSettings.getGLHeight();

		// Showing the market hides the tab menu's inner content, and hiding it shows that content
		// again.
		amplifierMarket = new AmplifierMarket(activity, 1, false, Atlas.base_back, true){
			@Override
			public void setVisible(boolean visible) {
				super.setVisible(visible);
				TabMenuSurfaceContent.this.activity.getTabMenuContent().setInnerVisibility(!visible);
			}
		};
		amplifierContainer = new AmplifierContainer(activity, amplifierMarket);
		
		// Hiding it here also makes the tab menu's inner content visible through the override
		// above.
		amplifierMarket.setVisible(false);
		ui.add(amplifierMarket);
		Log.i("JNI", "Create complete");
	}
	
	public void makeRender() {
		// Picks the enhanced water renderer only when "EnhancedGraphicS" is set in the
		// "user_preference" store; otherwise the plain water renderer is used.
		SharedPreferences preferences = SharedPreference.getInstance(activity.getSharedPreferences("user_preference", Context.MODE_PRIVATE));
		if (preferences != null) {
			if (preferences.getBoolean("EnhancedGraphicS", false)) {
				renderer = new RealWaterRenderer();
			}
			else {
				renderer = new WaterWorldRenderer();
			}
		} else {
			renderer = new WaterWorldRenderer();
		}
		// The sky is scaled by 10 on every axis and handed to whichever renderer was chosen.
		sky = new Mesh3d("sky9.rw3");
		sky.setScale(10, 10, 10);
		renderer.setSky(sky);
		renderer.setWaterTexture("textures/water_small.png");
		renderer.setWaterTextureScale(0.03f);

		// Reflection follows the "waterReflection" preference, off by default.
		makeReflection(preferences.getBoolean("waterReflection", false));
	}

	public void makeReflection(boolean reflection) {
		renderer.makeReflection(reflection);
	}

	public void hideTank() {
	}

	public void showTank() {
	}
	
	public void onDestroy() {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	@Override
	public void onResize(int width, int height) {
		// The width and height arguments are not used; the options scale comes from the display
		// height and bottom menu height, as in onCreate.
		if (volume != null)
			volume.setPrespectiveProjection(0.8f, 1, 1000);
		int h = Services.getInstance().getAndroidUIService().getDisplaySize(activity)[1];
		int inset = activity.getTabMenuContent().getDownMenuHeight();
		float scale = (h - 2 * inset);
		createOptionsContainer(activity, scale/(float)h);
	}

	@Override
	public void onPreload() {
	}

	/**
	 * Delegates to the renderer, which fills result for the screen point x, y and reports whether
	 * it did.
	 */
	public boolean waterPick(float[] result, int x, int y) {
		return renderer.waterPick(result, x, y);
	}

	public Scene getScene() {
		return scene;
	}
	
	public void addShip(Ship inShip) {
	}
	
	public void onTankChanged( Tank inTank ) {
	}
	
	/**
	 * Clears the field even when there is no scene to remove it from.
	 */
	public void removeCurrentShip() {
		if (scene != null && ship != null)
			scene.removeChild(ship);
		ship = null;
	}
	
	public void removeOldShip() {
		if (oldShip != null) {
			scene.removeChild(oldShip);
			oldShip = null;
		}	
	}
	
	private PropertiesWindow optionsDialogContainer;
	
	/**
	 * Removes the previous window from the UI first, so each call leaves one options window in
	 * place.
	 */
	public void createOptionsContainer( Context inContext, float scale ) {
		if ( optionsDialogContainer != null ) {
			ui.remove( optionsDialogContainer );
		}
		optionsDialogContainer = new PropertiesWindow( activity, scale, false, Atlas.base_back, false ) {
			
			@Override
			public void onMicroPush() {
				// Each voice callback writes all four VoiceState flags with exactly one set true,
				// so the stored voice mode stays a single choice.
				SharedPreference.savePreferences(VoiceState.OFF.name(), false);
				SharedPreference.savePreferences(VoiceState.SPEECH_TEXT.name(), false);
				SharedPreference.savePreferences(VoiceState.VOICE.name(), true);
				SharedPreference.savePreferences(VoiceState.VOICE_DETECTION.name(), false);
			}
			
			@Override
			public void onMicroOff() {
				SharedPreference.savePreferences(VoiceState.OFF.name(), true);
				SharedPreference.savePreferences(VoiceState.SPEECH_TEXT.name(), false);
				SharedPreference.savePreferences(VoiceState.VOICE.name(), false);
				SharedPreference.savePreferences(VoiceState.VOICE_DETECTION.name(), false);
			}
			
			@Override
			public void onMicroAuto() {
				SharedPreference.savePreferences(VoiceState.OFF.name(), false);
				SharedPreference.savePreferences(VoiceState.SPEECH_TEXT.name(), false);
				SharedPreference.savePreferences(VoiceState.VOICE.name(), false);
				SharedPreference.savePreferences(VoiceState.VOICE_DETECTION.name(), true);
			}

			@Override
			public void onSpeechToText() {
				SharedPreference.savePreferences(VoiceState.OFF.name(), false);
				SharedPreference.savePreferences(VoiceState.SPEECH_TEXT.name(), true);
				SharedPreference.savePreferences(VoiceState.VOICE.name(), false);
				SharedPreference.savePreferences(VoiceState.VOICE_DETECTION.name(), false);
			}

			// The FPS, FPS limit and ping toggles have no effect in this menu.
			@Override
			public void onFPSChange(boolean isSet) {
			}

			@Override
			public void onFPSLimitChange(boolean isSet) {
			}

			@Override
			public void onPingChange(boolean isSet) {
			}
			
		};
		ui.add( optionsDialogContainer );
	}
	
	public void showOptionsContainer() {		
		optionsDialogContainer.setVisible(true);		
		Services.getInstance().getAndroidUIService().hideMainBackground(activity);
	}
	
	/**
	 * True shows the main background again; false keeps it hidden after the window closes.
	 */
	public void hideOptionsContainer( boolean inTrueOff ) {
		optionsDialogContainer.setVisible(false);
		if (inTrueOff) {
			Services.getInstance().getAndroidUIService().showMainBackground(activity);
		}
		else {
			Services.getInstance().getAndroidUIService().hideMainBackground(activity);					
		}
	}
	
	public boolean isShownOptionsContainer () {
		return optionsDialogContainer.isVisible();
	}
	
	private boolean swipe;

	private long lastTact;
	/**
	 * One event wrapper reused for every touch; its event field is overwritten on each call.
	 */
	private ScaledMotionEvent sEvent = new ScaledMotionEvent();
	private boolean shipInfoShown;
	private float lastX;
	private boolean isAddingModel;
	private boolean replacementProcces;
	private AmplifierMarket amplifierMarket;
	private boolean isCreated;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		sEvent.event = event;
		ui.dispatchTouch( sEvent );
		return true;
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent arg0) {
		return false;
	}

	public void updateAmplifierContainer() {
		amplifierContainer.update();
	}
	public void updateAmplifier() {
		// Reads "AMPLIFIER_ACTIVE" from the activity's preferences, default false; the container
		// is shown only when that flag is set and the tabs are visible.
		boolean active = Boolean.TRUE.equals(activity.getSharedPref().getBoolean("AMPLIFIER_ACTIVE", false));
		amplifierActive = active;
		if (active) {
			amplifierContainer.setVisible(tabsVisible);
		} else {
			amplifierContainer.setVisible(false);
		}
	}
	/**
	 * Visibility changes only while the amplifier is active, but the state is always stored for
	 * updateAmplifier.
	 */
	public void onTabsVisible(boolean state) {
		if (amplifierActive) {
			amplifierContainer.setVisible(state);
		}
		this.tabsVisible = state;
	}
	/**
	 * Closing the market also restores the tab menu content through the override set in onCreate;
	 * the flag decides whether the main background comes back.
	 */
	public void hideFuelMarket( boolean inTrueOff ) {
		amplifierMarket.setVisible(false);
		if (inTrueOff) {
			Services.getInstance().getAndroidUIService().showMainBackground(activity);
		}
		else {
			Services.getInstance().getAndroidUIService().hideMainBackground(activity);					
		}
	}
	public boolean isFuelMarketShown () {
		return amplifierMarket.isVisible();
	}
}
